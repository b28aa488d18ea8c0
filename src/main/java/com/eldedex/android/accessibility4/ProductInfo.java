/*
 * Holds the name, price text and subtitle read from one product node, together with the handler
 * that read them.
 */
package com.eldedex.android.accessibility4;

class ProductInfo{
    final ProductPageHandler owner;
    public String name,priceText,subtitle;
    public ProductInfo(ProductPageHandler handler,String name,String priceText, String subtitle)
    {
        this.owner=handler;
        this.name=name;
        this.priceText=priceText;
        this.subtitle=subtitle;
    }
}
