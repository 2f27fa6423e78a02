/*
 * Mutable record of one device's network settings and identity, plus a flag and a dup marker that
 * the device list adapter turns into row colors and a highlight. Every field is set through the
 * constructor and can later be changed through plain setters, none of which validate their values.
 */
package com.company.configmobile.activity.Controller;

public class Device {
    /**
     * The fields are package-private, so other classes in this package can read them without the
     * getters. The adapter only recognises flag values 0 to 4.
     */
    int HttpPort, TcpPort, flag;
    String IP, Submask, Gateway, MAC, Model, Type, SN, Version;
    /**
     * These are Boolean wrappers and may hold null. The adapter unboxes dup when drawing, so a
     * null dup throws there.
     */
    Boolean DHCP, dup;
    /**
     * The parameter order differs from the field declaration order: DHCP comes fifth, and the two
     * ports and the flag come after Version, so callers must follow this signature.
     */
    public Device(String IP, String Submask, String Gateway, String MAC, Boolean DHCP, String SN, String Type,
                  String Model, String Version, int HttpPort, int TcpPort, int flag,Boolean dup) {
        this.IP = IP;
        this.Submask = Submask;
        this.Gateway = Gateway;
        this.MAC = MAC;
        this.DHCP = DHCP;
        this.SN = SN;
        this.Type = Type;
        this.Model = Model;
        this.Version = Version;
        this.HttpPort = HttpPort;
        this.TcpPort = TcpPort;
        this.flag=flag;
        this.dup=dup;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getSubmask() {
        return Submask;
    }

    public void setSubmask(String submask) {
        this.Submask = submask;
    }

    public String getGateway() {
        return Gateway;
    }

    public void setGateway(String gateway) {
        this.Gateway = gateway;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public Boolean getDHCP() {
        return DHCP;
    }

    public void setDHCP(Boolean DHCP) {
        this.DHCP = DHCP;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        this.Model = model;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        this.Version = version;
    }

    public int getHttpPort() {
        return HttpPort;
    }

    public void setHttpPort(int httpPort) {
        this.HttpPort = httpPort;
    }

    public int getTcpPort() {
        return TcpPort;
    }

    public void setTcpPort(int tcpPort) {
        this.TcpPort = tcpPort;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * No range check is made here; a flag outside 0 to 4 makes the adapter keep the layout's
     * default colors.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Boolean getDup() {
        return dup;
    }

    /**
     * Setting true makes the adapter highlight the whole row when it is next drawn.
     */
    public void setDup(Boolean dup) {
        this.dup = dup;
    }
}
