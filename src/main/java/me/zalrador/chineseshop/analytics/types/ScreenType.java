package me.zalrador.chineseshop.analytics.types;

/**
 * A screen of the app as analytics names it. Its text is the screen's name, since the integrations
 * send property values as text.
 */
public class ScreenType {
    private final String name;

    private ScreenType(String name) {
        this.name = name;
    }

    public static ScreenType main() {
        return new ScreenType("Main");
    }

    public static ScreenType productList() {
        return new ScreenType("Product List");
    }

    public static ScreenType productDetails() {
        return new ScreenType("Product Details");
    }

    public static ScreenType browser() {
        return new ScreenType("Browser");
    }

    @Override
    public String toString() {
        return name;
    }
}
