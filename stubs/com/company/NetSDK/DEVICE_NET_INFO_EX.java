/*
 * Stand-in for the vendor's device SDK (NetSDK): one device found by a search, as byte fields.
 */
package com.company.NetSDK;

public class DEVICE_NET_INFO_EX {
    public byte[] szIP, szMac, szSubmask, szGateway, szSerialNo, szDeviceType, szDetailType, szDevSoftVersion;
    public boolean bDhcpEn;
    public int nHttpPort, nPort;
}
