// Stand-in for the in-app billing helper's inventory: it holds no purchase.
package com.velritra.hscbusinessstudies.demo.inapp.util;

public class Inventory {
    public Purchase getPurchase(String sku) {
        return null;
    }
}
