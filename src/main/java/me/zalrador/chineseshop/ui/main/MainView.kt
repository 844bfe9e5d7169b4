/*
 * Calls the presenter makes to show product sets and open other screens.
 */
package me.zalrador.chineseshop.ui.main

import me.zalrador.chineseshop.data.RawProductSet

interface MainView {
    fun showProductSets(data: List<RawProductSet>)
    fun openProductList(productSetId: String, screenColor: Int, textColor: Int)
    fun openFeedbackMail()
}
