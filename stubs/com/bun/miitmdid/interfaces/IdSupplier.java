// Stand-in for the device's OAID service: gives the device's ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
