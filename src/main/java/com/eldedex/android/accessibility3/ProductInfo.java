/*
 * Holds the name, MRP and selling price strings that FlipkartWatcher.extractProductInfo reads,
 * plus the watcher that created it.
 */
package com.eldedex.android.accessibility3;

class ProductInfo {
    final FlipkartWatcher owner;
    public String name;
    public String mrp;
    public String sellingPrice;

    public ProductInfo(FlipkartWatcher owner,String name,String mrp,String sellingPrice){
        this.owner  = owner;
        this.name = name;
        this.mrp = mrp;
        this.sellingPrice = sellingPrice;
    }
}
