/*
 * Stand-in for the vendor's device SDK (NetSDK): what a login tells of the device.
 */
package com.company.NetSDK;

public class NET_DEVICEINFO_Ex {
    public String sSerialNumber = "";
    public int nChanNum;
}
