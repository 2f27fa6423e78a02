/*
 * Stand-in for the vendor's device SDK (NetSDK): the callback that device search reports to.
 */
package com.company.NetSDK;

public interface CB_fSearchDevicesCB {
    void invoke(DEVICE_NET_INFO_EX device_net_info_ex);
}
