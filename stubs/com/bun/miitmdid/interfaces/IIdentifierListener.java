// Stand-in for the MSA OAID SDK's listener (com.bun.miitmdid.interfaces), which no registry serves.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupported, IdSupplier idSupplier);
}
