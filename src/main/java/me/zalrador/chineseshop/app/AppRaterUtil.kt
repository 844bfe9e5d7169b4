/*
 * Passes fixed thresholds to AppRater on each launch: prompting after 2 days and 5 uses, and
 * waiting 2 more days after remind later is chosen.
 */
package me.zalrador.chineseshop.app

import android.app.Activity

import org.codechimp.apprater.AppRater

class AppRaterUtil {
    companion object {
        private const val APP_RATE_DAYS_UNTIL_PROMPT = 2
        private const val APP_RATE_DAYS_UNTIL_REMIND = 2
        private const val APP_RATE_USES_UNTIL_PROMPT = 5

        /**
         * The remind interval is set first, then the launch is recorded with the prompt
         * thresholds.
         */
        fun onAppLaunch(activity: Activity) {
            AppRater.setNumDaysForRemindLater(APP_RATE_DAYS_UNTIL_REMIND)
            AppRater.app_launched(activity, APP_RATE_DAYS_UNTIL_PROMPT, APP_RATE_USES_UNTIL_PROMPT)
        }
    }
}
