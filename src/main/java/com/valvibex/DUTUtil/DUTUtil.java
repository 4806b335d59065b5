/*
 * Gives Java access to a native library, loaded as DUTUtil-JNI when the class initializes, for
 * finding devices on the network and reading and changing their settings. The native status comes
 * back as an int from the DUT_RESULT_ table, where 0 is success. Each instance owns one native
 * handle in hDUT: init obtains it, and the wrappers that talk to a device pass it to the natives.
 * Discovery and the static RT_ calls take no handle at all. Other results come back through
 * objects the caller supplies: a StringBuilder receives returned text, while Integer, Long, list
 * and info objects go to the native side unread by this class. Transfer and tracking natives are
 * given the name of a method on this instance, and that method forwards to a static listener
 * together with the instance's userData.
 */
package com.valvibex.DUTUtil;

import java.util.ArrayList;

/**
 * DUTUtilKits java wrapper for a simple package of asus dut package operation library
 */
public class DUTUtil
{
    /**
     * Length limits for user ids, passwords and DNS names. No wrapper in this class checks its
     * String arguments against these or the limits below, so an over-long value reaches the native
     * side as given.
     */
    public static final int MAX_USERID_LENGTH         = 64;
    public static final int MAX_PASSWD_LENGTH         = 64;
    public static final int MAX_DNSNAME_LENGTH        = 132;

    /**
     * Wireless limits. Only WLAN_MAX_BSSID_BYTES is phrased in bytes; the others carry no unit in
     * the code, so do not assume they count bytes rather than characters.
     */
    public static final int WLAN_MAX_SSID_LENGTH      = 64;
    public static final int WLAN_MAX_BSSID_BYTES      = 6;
    public static final int WLAN_MAX_WEPKEY_LENGTH    = 26;
    public static final int WLAN_MAX_WPAKEY_LENGTH    = 64;
    public static final int WLAN_MAX_WEPKEY_INDEX     = 4;

    public static final int MAX_HOSTNAME_LENGTH       = 132;
    public static final int MAX_MODELNAME_LENGTH      = 33;

    /**
     * Choices, not bit flags: 0 and 1. Every method that takes a protocol type takes a plain int,
     * so any other value reaches the native call unchecked.
     */
    public static final int PROTOCOL_TYPE_HTTP        = 0;
    public static final int PROTOCOL_TYPE_HTTPS       = 1;

    /**
     * A three-way choice rather than a bit mask. BOTH is its own value 2, whereas combining HTTP |
     * HTTPS as bits would give 1, which is HTTPS.
     */
    public static final int  WEBDAV_PROTOCOLS_HTTP    = 0;
    public static final int  WEBDAV_PROTOCOLS_HTTPS   = 1;
    public static final int  WEBDAV_PROTOCOLS_BOTH    = 2;


    /**
     * Status codes run from -52 up to 0 with no gaps, and only DUT_RESULT_SUCCESS is not negative,
     * so a result below 0 means failure. Similar-looking names are distinct values:
     * NOT_SUPPORT_APIMETHOD is -31 and APIMETHOD_NOT_SUPPORT is -49, so testing for one never
     * catches the other. strError turns any of these codes into text.
     */
    public static final int DUT_RESULT_NO_DATA                          = -52;
    public static final int DUT_RESULT_BUFFER_TOO_SMALL                 = -51;
    public static final int DUT_RESULT_REGION_CODE_NOT_SUPPORT          = -50;
    public static final int DUT_RESULT_APIMETHOD_NOT_SUPPORT            = -49;
    public static final int DUT_RESULT_LOGIN_AUTH_NOLOGIN               = -48;
    public static final int DUT_RESULT_LOGIN_AUTH_ISLOGOUT              = -47;
    public static final int DUT_RESULT_LOGIN_AUTH_LOGINLOCK             = -46;
    public static final int DUT_RESULT_LOGIN_AUTH_REFERERFAIL           = -45;
    public static final int DUT_RESULT_LOGIN_AUTH_WEB_NOREFERER         = -44;
    public static final int DUT_RESULT_LOGIN_AUTH_NOREFERER             = -43;
    public static final int DUT_RESULT_LOGIN_AUTH_ACCOUNTFAIL           = -42;
    public static final int DUT_RESULT_LOGIN_AUTH_AUTHFAIL              = -41;
    public static final int DUT_RESULT_LOGIN_AUTH_NOTOKEN               = -40;
    public static final int DUT_RESULT_LIST_IS_FULL                     = -39;
    public static final int DUT_RESULT_LIST_IS_EMPTY                    = -38;
    public static final int DUT_RESULT_INDEX_OUT_OF_RANGE               = -37;
    public static final int DUT_RESULT_CURLE_ESCAPE_FAILED              = -36;
    public static final int DUT_RESULT_JSON_C_ALLOCATE_FAILED           = -35;
    public static final int DUT_RESULT_SETUP_PARENT_AP_FAILED           = -34;
    public static final int DUT_RESULT_MEM_ALLOCATE_FAILED              = -33;
    public static final int DUT_RESULT_NOT_FOUND_DATA                   = -32;
    public static final int DUT_RESULT_NOT_SUPPORT_APIMETHOD            = -31;
    public static final int DUT_RESULT_FILE_TRANSFER_ABORTED            = -30;
    public static final int DUT_RESULT_FILE_OPERATE_FAILED              = -29;
    public static final int DUT_RESULT_FILE_OPEN_FAILED                 = -28;
    public static final int DUT_RESULT_JSON_UNABLE_TO_PARSE             = -27;
    public static final int DUT_RESULT_ASUSTOKEN_AUTH_FAILED            = -26;
    public static final int DUT_RESULT_NOT_LOGGED                       = -25;
    public static final int DUT_RESULT_INFOSV_INIT_FAILED               = -24;
    public static final int DUT_RESULT_SOCKET_SENDTO_ERROR              = -23;
    public static final int DUT_RESULT_SOCKET_SETOPT_ERROR              = -22;
    public static final int DUT_RESULT_SOCKET_BIND_ERROR                = -21;
    public static final int DUT_RESULT_SOCKET_CREATE_ERROR              = -20;
    public static final int DUT_RESULT_LOGIN_DUT_EXECPTION              = -19;
    public static final int DUT_RESULT_LOGIN_DUT_FAIL                   = -18;
    public static final int DUT_RESULT_CURL_GOT_NOTHING                 = -17;
    public static final int DUT_RESULT_LOGIN_DENIED                     = -16;
    public static final int DUT_RESULT_SSL_CONNECT_ERROR                = -15;
    public static final int DUT_RESULT_HTTP_POST_ERROR                  = -14;
    public static final int DUT_RESULT_OPERATION_TIMEDOUT               = -13;
    public static final int DUT_RESULT_CURLE_OUT_OF_MEMORY              = -12;
    public static final int DUT_RESULT_HTTP_RETURNED_ERROR              = -11;
    public static final int DUT_RESULT_REMOTE_ACCESS_DENIED             = -10;
    public static final int DUT_RESULT_COULDNT_CONNECT                  = -9;
    public static final int DUT_RESULT_COULDNT_RESOLVE_HOST             = -8;
    public static final int DUT_RESULT_COULDNT_RESOLVE_PROXY            = -7;
    public static final int DUT_RESULT_URL_MALFORMAT                    = -6;
    public static final int DUT_RESULT_CURL_FAILED_INIT                 = -5;
    public static final int DUT_RESULT_UNABLE_PARSE_CONTENT             = -4;
    public static final int DUT_RESULT_INVALID_VALUE                    = -3;
    /**
     * The only code the Java side produces on its own: init returns it when the library hands back
     * a 0 handle.
     */
    public static final int DUT_RESULT_INVALID_HANDLE                   = -2;
    /**
     * Every wrapper that returns text seeds its local Integer with this value. A caller therefore
     * sees -1 whenever the native side leaves that object as it was.
     */
    public static final int DUT_RESULT_FAILED                           = -1;
    public static final int DUT_RESULT_SUCCESS                          =  0;

    /**
     * Action strings that onHTTPTracking delivers to the listener in place of the numeric type
     * text. A listener should compare against these constants. Each is the package name followed
     * by a dot and the info name, for example com.valvibex.DUTUtil.HTTPTRACK_INFO_END.
     */
    public static final String HTTPTRACK_INFO_TEXT_ACTION         = "com.valvibex.DUTUtil.HTTPTRACK_INFO_TEXT";
    public static final String HTTPTRACK_INFO_HEADER_IN_ACTION    = "com.valvibex.DUTUtil.HTTPTRACK_INFO_HEADER_IN";
    public static final String HTTPTRACK_INFO_HEADER_OUT_ACTION   = "com.valvibex.DUTUtil.HTTPTRACK_INFO_HEADER_OUT";
    public static final String HTTPTRACK_INFO_DATA_IN_ACTION      = "com.valvibex.DUTUtil.HTTPTRACK_INFO_DATA_IN";
    public static final String HTTPTRACK_INFO_DATA_OUT_ACTION     = "com.valvibex.DUTUtil.HTTPTRACK_INFO_DATA_OUT";
    public static final String HTTPTRACK_INFO_SSL_DATA_IN_ACTION  = "com.valvibex.DUTUtil.HTTPTRACK_INFO_SSL_DATA_IN";
    public static final String HTTPTRACK_INFO_SSL_DATA_OUT_ACTION = "com.valvibex.DUTUtil.HTTPTRACK_INFO_SSL_DATA_OUT";
    public static final String HTTPTRACK_INFO_END_ACTION          = "com.valvibex.DUTUtil.HTTPTRACK_INFO_END";

    /**
     * Unlike the value groups below, this one starts at 1, not 0. A zero in a variable meant to
     * hold one of these matches none of them.
     */
    public static final int PAP_AUTH_ERR_WEP            = 0x1;
    public static final int PAP_AUTH_CORRECT            = 0x2;
    public static final int PAP_AUTH_ERR_WPA            = 0x3;

    /**
     * Authentication and encryption groups each end with an UNKNOWN value one past their last
     * known entry (4 in both), so a range check is value >= 0 && value < UNKNOWN.
     */
    public static final int WLAN_AUTH_OPEN              = 0;
    public static final int WLAN_AUTH_SHARED            = 1;
    public static final int WLAN_AUTH_WPAPSK            = 2;
    public static final int WLAN_AUTH_WPA2PSK           = 3;
    public static final int WLAN_AUTH_UNKNOWN           = 4;

    public static final int WLAN_ENCRYPT_NONE           = 0;
    public static final int WLAN_ENCRYPT_WEP            = 1;
    public static final int WLAN_ENCRYPT_TKIP           = 2;
    public static final int WLAN_ENCRYPT_AES            = 3;
    public static final int WLAN_ENCRYPT_UNKNOWN        = 4;

    /**
     * Key-size choices. The value 0 means no key type; it is not a size.
     */
    public static final int WLAN_WEP_TYPE_NONE          = 0;
    public static final int WLAN_WEP_TYPE_64BIT         = 1;
    public static final int WLAN_WEP_TYPE_128BIT        = 2;

    /**
     * Plain choices, not bits: 11BGN is its own value 5, not 11B | 11G | 11N. UNKNOWN is 8, one
     * past the last known mode.
     */
    public static final int WLAN_MODE_11A               = 0;
    public static final int WLAN_MODE_11AN              = 1;
    public static final int WLAN_MODE_11AC              = 2;
    public static final int WLAN_MODE_11B               = 3;
    public static final int WLAN_MODE_11BG              = 4;
    public static final int WLAN_MODE_11BGN             = 5;
    public static final int WLAN_MODE_11G               = 6;
    public static final int WLAN_MODE_11N               = 7;
    public static final int WLAN_MODE_UNKNOWN           = 8;

    /**
     * Two bands, 0 and 1. The int band parameters below receive such values unchecked.
     */
    public static final int WLAN_BAND_2GHZ              = 0;
    public static final int WLAN_BAND_5GHZ              = 1;

    /**
     * Connection state of a wireless interface, as 0 or 1.
     */
    public static final int WLAN_IF_STATE_DISCONNECTED  = 0;
    public static final int WLAN_IF_STATE_CONNECTED     = 1;

    /**
     * WAN connection types, 0 to 4, with UNKNOWN as 5.
     */
    public static final int WAN_TYPE_PPPOE              = 0;
    public static final int WAN_TYPE_STATIC             = 1;
    public static final int WAN_TYPE_DHCP               = 2;
    public static final int WAN_TYPE_PPTP               = 3;
    public static final int WAN_TYPE_L2TP               = 4;
    public static final int WAN_TYPE_UNKNOWN            = 5;

    /**
     * The detected-type and detected-status tables agree on 0 to 2 (DETECTION, IPCONFICT,
     * ETHERNET_NOPLUG) but differ from 3 up. Type 3 is DHCP while status 3 is PPPOE_AUTH_FAIL, so
     * a value must be read against the table of the call that produced it.
     */
    public static final int WANDET_TYPE_DETECTION       = 0;
    public static final int WANDET_TYPE_IPCONFICT       = 1;
    public static final int WANDET_TYPE_ETHERNET_NOPLUG = 2;
    public static final int WANDET_TYPE_DHCP            = 3;
    public static final int WANDET_TYPE_PPPOE           = 4;
    public static final int WANDET_TYPE_PPPOE_DHCP      = 5;
    public static final int WANDET_TYPE_L2PT_PPTP       = 6;
    public static final int WANDET_TYPE_NEED_REBOOT_PAP = 7;
    public static final int WANDET_TYPE_UNKNOWN         = 8;

    /**
     * Status table, 0 to 5. It has no UNKNOWN entry, unlike the type table above.
     */
    public static final int WANDET_STATUS_DETECTION     = 0;
    public static final int WANDET_STATUS_IPCONFICT     = 1;
    public static final int WANDET_STATUS_ETHERNET_NOPLUG   = 2;
    public static final int WANDET_STATUS_PPPOE_AUTH_FAIL   = 3;
    public static final int WANDET_STATUS_CONNECTED         = 4;
    public static final int WANDET_STATUS_DISCONNECTED      = 5;

    /**
     * QoS modes 0 to 2, with UNKNOWN as 3. The adaptive sub-types below are a separate numbering
     * that restarts at 0.
     */
    public static final int QOS_TYPE_TRADITIONAL        = 0;
    public static final int QOS_TYPE_ADAPTIVE           = 1;
    public static final int QOS_TYPE_BANDWIDTH_LIMITER  = 2;
    public static final int QOS_TYPE_UNKNOWN            = 3;

    /**
     * Sub-types as taken by the adaptive_type parameters of RT_getQoSAdaptive and
     * RT_setQoSAdaptive. Value 0 here is unrelated to QOS_TYPE_TRADITIONAL, which is also 0.
     */
    public static final int QOS_ADAPTIVE_TYPE_GAMEMODE          = 0;
    public static final int QOS_ADAPTIVE_TYPE_MEDIASTREAMING    = 1;
    public static final int QOS_ADAPTIVE_TYPE_WEBSURFING        = 2;
    public static final int QOS_ADAPTIVE_TYPE_CUSTOMIZATION     = 3;

    /**
     * JPG (0) and JPEG (1) are separate values, so code matching on image type must handle both.
     * UNKNOWN is 6.
     */
    public static final int IMAGE_TYPE_JPG              = 0;
    public static final int IMAGE_TYPE_JPEG             = 1;
    public static final int IMAGE_TYPE_GIF              = 2;
    public static final int IMAGE_TYPE_PNG              = 3;
    public static final int IMAGE_TYPE_BMP              = 4;
    public static final int IMAGE_TYPE_ICO              = 5;
    public static final int IMAGE_TYPE_UNKNOWN          = 6;

    /**
     * Operation modes 0 to 5. This group has no UNKNOWN value, so an out-of-range mode matches
     * none of them.
     */
    public static final int OPERATION_TYPE_ROUTER       = 0;
    public static final int OPERATION_TYPE_REPEATER     = 1;
    public static final int OPERATION_TYPE_AP           = 2;
    public static final int OPERATION_TYPE_MEDIA_BRIDGE = 3;
    public static final int OPERATION_TYPE_EXPRESS_WAY  = 4;
    public static final int OPERATION_TYPE_HOTSPOT      = 5;

    /**
     * VPN client kinds 0 to 2, as taken by the int type parameters of the VPN client wrappers.
     */
    public static final int VPNC_TYPE_PPTP              = 0;
    public static final int VPNC_TYPE_L2TP              = 1;
    public static final int VPNC_TYPE_OPENVPN           = 2;

    /**
     * Encryption choices 0 to 3. AUTO is 0 and NONE is 1, so 0 does not mean none here.
     */
    public static final int MPPE_TYPE_AUTO              = 0;
    public static final int MPPE_TYPE_NONE              = 1;
    public static final int MPPE_TYPE_40                = 2;
    public static final int MPPE_TYPE_128               = 3;

    /**
     * WPS states 0 to 7. UNKNOWN is 7, one past IDLE.
     */
    public static final int WPS_STATUS_NOT_ENABLED        = 0;
    public static final int WPS_STATUS_PROCESS            = 1;
    public static final int WPS_STATUS_SUCCESS            = 2;
    public static final int WPS_STATUS_ERROR              = 3;
    public static final int WPS_STATUS_TIMEOUT            = 4;
    public static final int WPS_STATUS_PBCOVERLAP         = 5;
    public static final int WPS_STATUS_IDLE               = 6;
    public static final int WPS_STATUS_UNKNOWN            = 7;

    /**
     * Unlike the groups above, these are single-bit flags in a long and are combined with |. For
     * example, START_SERVICE_WIRELESS | START_SERVICE_QOS is 0x1 | 0x20 = 0x21. Test one flag with
     * (mask & flag) != 0. NONE is the empty mask; the sixteen flags use bits 0 to 15 of the 64 a
     * long holds.
     */
    public static final long START_SERVICE_NONE           = 0;
    public static final long START_SERVICE_WIRELESS       = 1L << 0;     //0x1
    public static final long START_SERVICE_WAN_IF         = 1L << 1;     //0x2
    public static final long START_SERVICE_TIME           = 1L << 2;     //0x4
    public static final long START_SERVICE_FIREWALL       = 1L << 3;     //0x8
    public static final long START_SERVICE_WRS            = 1L << 4;     //0x10
    public static final long START_SERVICE_QOS            = 1L << 5;     //0x20
    public static final long START_SERVICE_REBOOT         = 1L << 6;     //0x40
    public static final long START_SERVICE_ECO_GUARD      = 1L << 7;     //0x80
    public static final long START_SERVICE_WAN_IF_0       = 1L << 8;     //0x100
    public static final long START_SERVICE_WAN_IF_1       = 1L << 9;     //0x200
    public static final long START_SERVICE_RESTART_HTTPD  = 1L << 10;     //0x400
    public static final long START_SERVICE_DDNS           = 1L << 11;     //0x800
    public static final long START_SERVICE_VPNC           = 1L << 12;     //0x1000
    public static final long START_SERVICE_NETWORKMAP     = 1L << 13;     //0x2000
    public static final long START_SERVICE_SUBNET         = 1L << 14;     //0x4000
    public static final long START_SERVICE_LAN_IF         = 1L << 15;     //0x8000
    //--------------------------
    //HTTP track info types mapped to their action names
    private final static int HTTPTRACK_INFO_TEXT          = 0;
    /**
     * The private type numbers 0 to 7 exist only to build the text keys of HTTPTRACK_INFO_MAP
     * below.
     */
    private final static int HTTPTRACK_INFO_HEADER_IN     = 1;
    private final static int HTTPTRACK_INFO_HEADER_OUT    = 2;
    private final static int HTTPTRACK_INFO_DATA_IN       = 3;
    private final static int HTTPTRACK_INFO_DATA_OUT      = 4;
    private final static int HTTPTRACK_INFO_SSL_DATA_IN   = 5;
    private final static int HTTPTRACK_INFO_SSL_DATA_OUT  = 6;
    private final static int HTTPTRACK_INFO_END           = 7;
    /**
     * Each row pairs the decimal text of a type number with its public action string. For example,
     * row 3 is "3" paired with HTTPTRACK_INFO_DATA_IN_ACTION. Rows happen to sit at the index
     * equal to their type, but onHTTPTracking matches on the text in row[0], not on the index.
     */
    private final static String[][] HTTPTRACK_INFO_MAP = {
        {Integer.toString(HTTPTRACK_INFO_TEXT)         , HTTPTRACK_INFO_TEXT_ACTION            } ,
        {Integer.toString(HTTPTRACK_INFO_HEADER_IN)    , HTTPTRACK_INFO_HEADER_IN_ACTION       } ,
        {Integer.toString(HTTPTRACK_INFO_HEADER_OUT)   , HTTPTRACK_INFO_HEADER_OUT_ACTION      } ,
        {Integer.toString(HTTPTRACK_INFO_DATA_IN)      , HTTPTRACK_INFO_DATA_IN_ACTION         } ,
        {Integer.toString(HTTPTRACK_INFO_DATA_OUT)     , HTTPTRACK_INFO_DATA_OUT_ACTION        } ,
        {Integer.toString(HTTPTRACK_INFO_SSL_DATA_IN)  , HTTPTRACK_INFO_SSL_DATA_IN_ACTION    } ,
        {Integer.toString(HTTPTRACK_INFO_SSL_DATA_OUT) , HTTPTRACK_INFO_SSL_DATA_OUT_ACTION   } ,
        {Integer.toString(HTTPTRACK_INFO_END)          , HTTPTRACK_INFO_END_ACTION             } ,
    };

    /**
     * Runs once when the class is first initialized, before any native can be called. If the
     * library cannot be found, loadLibrary throws UnsatisfiedLinkError from class initialization
     * and the class cannot be used.
     */
    static
    {
        // The natives below are resolved through their Java names and this class's package.
        // Renaming a native method or moving the class breaks the link to the library.
        System.loadLibrary("DUTUtil-JNI");
    }

    /**
     * The native handle; 0 means none. The constructor leaves it at 0, and only init assigns it.
     * Device calls pass it as it stands, and the Java side compares it to 0 only inside init.
     */
    private long hDUT = 0;
    /**
     * Per-instance value that the Java side never sends to the native library. It is handed back,
     * unchanged, as the last argument of every listener call made through this instance.
     */
    private Object userData = null;

    /**
     * All natives but the four that take a callback name are static. Instance state reaches them
     * only through the hDUT argument, and the discovery and DUTUtil_RT_ calls take no handle at all.
     * The four are instance natives, so the native side can call the named method on this instance.
     */
    static native long     DUTUtil_init();
    /**
     * Called from only two places: init, before replacing a handle, and finalize.
     */
    static native int      DUTUtil_freeHandle(long hDUT);
    /**
     * Connection settings for a handle: the target address, the port, and a protocol type such as
     * PROTOCOL_TYPE_HTTP.
     */
    static native int      DUTUtil_hostAddress(long hDUT, String host_ip, int host_port, int protocol_type);
    static native int      DUTUtil_authorization(long hDUT, String userid, String passwd);
    static native int      DUTUtil_authorizationExt(long hDUT, String userid, String passwd, Object auth_base);
    static native int      DUTUtil_connectTimeout(long hDUT, int timeout_sec);
    /**
     * An instance native, so the native side has an object on which to call the method named in
     * callback_name.
     */
    native int             DUTUtil_httpTrack(long hDUT, int enable, String callback_name);
    /**
     * The infosv natives return their text directly and take the status as a separate result
     * object, which is the reverse of the int-returning natives.
     */
    static native String   DUTUtil_infosvDiscover(long waitfor_msec, Object result);
    static native String   DUTUtil_infosvDiscovers(long waitfor_msec, int transmits, Object result);
    static native String   DUTUtil_infosvDiscoverBySubnet(long waitfor_msec, int transmits, String broadcast_ip, Object result);
    /**
     * The device discovery natives return the status as an int and take a list object. The Ext
     * variants add a port as their first argument.
     */
    static native int      DUTUtil_deviceDiscoverBySubnet(long waitfor_msec, int transmits, String broadcast_ip, Object result);
    static native int      DUTUtil_deviceDiscover(long waitfor_msec, Object result);
    static native int      DUTUtil_deviceDiscoverExt(int port, long waitfor_msec, Object result);
    static native int      DUTUtil_deviceDiscovers(long waitfor_msec, int transmits, Object result);
    static native int      DUTUtil_deviceDiscoversExt(int port, long waitfor_msec, int transmits, Object result);
    /**
     * The error query takes the handle, so it refers to calls made with that handle, and its value
     * travels through the result object.
     */
    static native int      DUTUtil_getLastError(long hDUT, Object result);

    static native String   DUTUtil_strError(int error_code);
    static native String   DUTUtil_libVersionText();
    static native String   DUTUtil_inetNtoA(long ipAddress);
    static native long     DUTUtil_inetAtoN(String address);
    static native int      DUTUtil_isJsonValid(String string);
    static native void     DUTUtil_debug(int enable);

    /**
     * These four natives take address, port, protocol and timeout directly instead of a handle.
     * Their wrappers are static and work without init.
     */
    static native int      DUTUtil_RT_getInfo(String HostIP, int HostPort, int ProtocolType, int timeout_sec, Object info);
    static native String   DUTUtil_RT_getImagePath(String HostIP, int HostPort, int ProtocolType, int timeout_sec, Object result);
    static native int      DUTUtil_RT_getHttpdAiHomeVer(String HostIP, int HostPort, int ProtocolType, int timeout_sec, Object retVer);
    static native int      DUTUtil_RT_getAiHomeAPILevel(String HostIP, int HostPort, int ProtocolType, int timeout_sec, Object retLevel);

    /**
     * The DUT_ natives, unlike the DUT_RT_ block, take int band and Integer-style arguments rather
     * than JSON text.
     */
    static native int      DUT_getAPList(long hDUT, Object result);
    static native int      DUT_detectPAPConnected(long hDUT, Object pap0, Object pap1);
    static native int      DUT_checkPAPAuth(long hDUT, int band, int channel, Object pap);
    static native int      DUT_checkPAPAuthResult(long hDUT, Object result);
    static native int      DUT_setupRepeater(long hDUT, Object pap0, Object pap1, Object ap0, Object ap1, String new_username, String new_password);
    static native int      DUT_setupClientMode(long hDUT, Object pap0, Object pap1, String new_username, String new_password);
    static native int      DUT_linkQuality(long hDUT, Object pap0, Object pap1);
    static native int      DUT_setRoamingAssist(long hDUT, int band, int rssi);
    static native int      DUT_getRoamingAssist(long hDUT, int band, Object rssi);
    static native int      DUT_setRadioOnOff(long hDUT, int band, int flag);
    static native int      DUT_getRadioOnOff(long hDUT, int band, Object flag);
    static native int      DUT_changeLoginAccount(long hDUT, String new_username, String new_password);
    //--------------------------------
    static native String   DUT_RT_getSystemStatus(long hDUT, Object result);
    /**
     * DUT_RT_ natives that return String deliver their status through the Object result argument;
     * those that return int deliver it as the return value.
     */
    static native int      DUT_RT_setDDNSService(long hDUT, int enable, String ddns_hostname);
    static native int      DUT_RT_setWebdavService(long hDUT, int enable_aidisk, int enable_smartaccess, int webdav_protocols_type);
    static native int      DUT_RT_enableAiCloud(long hDUT, int enable_ddns_service, int enable_webdav_service, String ddns_hostname, int webdav_protocols_type);
    static native int      DUT_RT_getSmartSync(long hDUT, Object info);
    static native int      DUT_RT_addSmartSync(long hDUT, byte cloud_type, String username, String password, byte sync_rule, String sync_path);
    static native int      DUT_RT_delSmartSync(long hDUT);
    static native String   DUT_RT_securityAssessment(long hDUT, Object result);
    static native int      DUT_RT_setSecurity(long hDUT, String json);
    static native int      DUT_RT_setFTPShareMode(long hDUT, int allowAnonymous);
    static native int      DUT_RT_setSambaShareMode(long hDUT, int allowAnonymous);
    static native String   DUT_RT_clientList(long hDUT, Object result);
    static native String   DUT_RT_getGuestWireless(long hDUT, int wlanif_index, int guestif_index, Object result);
    static native int      DUT_RT_setGuestWireless(long hDUT, int wlanif_index, int guestif_index, String JsonBuffer);
    static native String   DUT_RT_getWirelessConfig(long hDUT, Object result);
    static native int      DUT_RT_setWirelessConfig(long hDUT, String JsonBuffer);
    static native String   DUT_RT_getSambaService(long hDUT, Object result);
    static native int      DUT_RT_setSambaService(long hDUT, String JsonBuffer);
    static native String   DUT_RT_getFTPService(long hDUT, Object result);
    static native int      DUT_RT_setFTPService(long hDUT, String JsonBuffer);
    static native String   DUT_RT_getParentalControl(long hDUT, Object result);
    static native int      DUT_RT_setParentalControl(long hDUT, String JsonBuffer);
    static native int      DUT_RT_systemReboot(long hDUT);
    static native int      DUT_RT_factoryDefault(long hDUT);
    static native int      DUT_RT_changeLoginAccount(long hDUT, String new_username, String new_password);
    static native int      DUT_RT_setWanPPPoE(long hDUT, int wanif_index, String pppoe_account, String pppoe_password);
    static native int      DUT_RT_setWanStaticIP(long hDUT, int wanif_index, String IPAddress, String IPMask, String GatewayIP, String DNS1IP, String DNS2IP);
    static native int      DUT_RT_setWanDHCP(long hDUT, int wanif_index, String DNS1IP, String DNS2IP);
    static native int      DUT_RT_setWanMACAddress(long hDUT, int wanif_index, String MACAddress);
    static native int      DUT_RT_setWanType(long hDUT, int wanif_index, int wan_type);
    static native String   DUT_RT_totalWirelessIf(long hDUT, Object result, Object total);
    static native String   DUT_RT_totalWanIf(long hDUT, Object result, Object total);
    static native int      DUT_RT_startWanDetect(long hDUT);
    static native int      DUT_RT_getDetectWanType(long hDUT, Object result);
    static native int      DUT_RT_getDetectWanStatus(long hDUT, Object result);
    static native int      DUT_RT_getDetectWanIPConfig(long hDUT, Object IPAddress, Object GatewayIP, Object DNSIP, Object LeaseTime, Object ExpiresTime);
    static native int      DUT_RT_setWanPPTPL2TP(long hDUT, int wanif_index, String ServerName, int EnableDHCP, String IPAddress, String IPMask, String GatewayIP, int EnableDNS, String DNS1IP, String DNS2IP, String PPPOE_Account, String PPPOE_Password);
    static native String   DUT_RT_getWanConfig(long hDUT, int wanif_index, Object result);
    static native String   DUT_RT_firmwareExtNumber(long hDUT, Object result);
    static native String   DUT_RT_firmwareInfo(long hDUT, Object result);
    static native String   DUT_RT_getDeviceName(long hDUT, Object result);
    static native int      DUT_RT_liveUpdate_CheckUpdate(long hDUT);
    static native int      DUT_RT_liveUpdate_DoUpgrade(long hDUT);
    static native String   DUT_RT_liveUpdate_CheckResult(long hDUT, Object result);
    static native int      DUT_RT_abortFileTransfer(long hDUT);
    /**
     * The three transfer natives are instance methods taking a callback method name. That name may
     * be null when no progress listener is given.
     */
    native int             DUT_RT_config_Upload(long hDUT, String filename, String callback_name);
    native int             DUT_RT_config_Download(long hDUT, String filename, String callback_name);
    native int             DUT_RT_firmwareUpgrade(long hDUT, String filename, String callback_name);
    static native String   DUT_RT_getPPTPServer(long hDUT, Object enable_vpn_server, Object enable_pptp_server, Object result);
    static native int      DUT_RT_setPPTPServer(long hDUT, int enable_vpn_server, int enable_pptp_server, String clientList);
    static native String   DUT_RT_getWirelessTxPower(long hDUT, Object result);
    static native int      DUT_RT_setWirelessTxPower(long hDUT, String json);
    static native int      DUT_RT_restartService(long hDUT);
    static native int      DUT_RT_getQoS(long hDUT, Object enable, Object qos_type);
    static native int      DUT_RT_setQoS(long hDUT, int enable, int qos_type);
    static native String   DUT_RT_getQoSBandwidthLimiter(long hDUT, Object result);
    static native int      DUT_RT_setQoSBandwidthLimiter(long hDUT, String rule);
    static native int      DUT_RT_getQoSTraditional(long hDUT, Object upload_bandwidth, Object download_bandwidth);
    /**
     * Bandwidths are long here but are read back through Long objects by DUT_RT_getQoSTraditional.
     */
    static native int      DUT_RT_setQoSTraditional(long hDUT, long upload_bandwidth, long download_bandwidth);
    static native int      DUT_RT_getQoSAdaptive(long hDUT, Object adaptive_type, Object upload_bandwidth, Object download_bandwidth);
    static native int      DUT_RT_setQoSAdaptive(long hDUT, int adaptive_type, long upload_bandwidth, long download_bandwidth);
    static native int      DUT_RT_getWanUpDown(long hDUT, int wanif_index, Object result);
    static native int      DUT_RT_setWanUpDown(long hDUT, int wanif_index, int flag);
    static native int      DUT_RT_fixLanIPconfict(long hDUT);
    static native int      DUT_RT_queryRestartServices(long hDUT, Object services);
    static native int      DUT_RT_getWirelessGuardMode(long hDUT, Object guard_mode);

    static native int      DUT_RT_setWirelessGuardMode(long hDUT, int guard_mode);
    static native int      DUT_RT_getClientListONOFF(long hDUT, Object enable);
    static native int      DUT_RT_enableClientList(long hDUT, int enable);
    static native String   DUT_RT_getClientListName(long hDUT, Object result);
    static native int      DUT_RT_setClientListName(long hDUT, String jsonBuffer);
    /**
     * The only natives that take a byte array. The array reference itself is handed to the native
     * side, so any writes into it land in the caller's own array.
     */
    static native int      DUT_RT_getClientListIcon(long hDUT, String mac_address, Object image_type, byte[] buffer, Object ret_image_size, Object ret_crcsum);
    static native int      DUT_RT_setClientListIcon(long hDUT, String mac_address, int image_type, byte[] image_data, Object ret_crcsum);
    static native String   DUT_RT_getDNSConfig(long hDUT, Object result);
    static native int      DUT_RT_setDNSConfig(long hDUT, String jsonBuffer);
    static native String   DUT_RT_getHttpProtocol(long hDUT, Object result);
    static native int      DUT_RT_setHttpProtocol(long hDUT, String jsonBuffer);
    static native String   DUT_RT_getRoamingAssist(long hDUT, Object result);
    static native int      DUT_RT_setRoamingAssist(long hDUT, String jsonBuffer);
    static native String   DUT_RT_getDDNSConfig(long hDUT, Object result);
    static native int      DUT_RT_setDDNSConfig(long hDUT, String jsonBuffer);
    static native String   DUT_RT_getWirelessWPS(long hDUT, Object result);
    static native int      DUT_RT_setWirelessWPS(long hDUT, String jsonBuffer);
    static native int      DUT_RT_startWirelessWPS(long hDUT, String jsonBuffer);
    static native int      DUT_RT_getWirelessWPSStatus(long hDUT, Object status);
    static native int      DUT_RT_getOperationMode(long hDUT, Object mode);
    static native int      DUT_RT_setOperationMode(long hDUT, int mode);
    static native int      DUT_RT_setupRepeater(long hDUT, String jsonBuffer);
    static native String   DUT_RT_getXSetting(long hDUT, Object result);
    static native int      DUT_RT_enableXSetting(long hDUT);
    static native String   DUT_RT_getModelname(long hDUT, Object result);
    static native String   DUT_RT_getNVRAM(long hDUT, String items, Object result);
    /**
     * prepare_services is a long, the same width as the START_SERVICE_ masks.
     */
    static native int      DUT_RT_setNVRAM(long hDUT, String jsonBuffer, String action_mode, long prepare_services);
    static native String   DUT_RT_linkInternetStatus(long hDUT, Object result);
    static native int      DUT_RT_checkAsusModel(long hDUT, Object retAsusModel);
    static native String   DUT_RT_checkAsusModel2Json(long hDUT, Object result);
    static native String   DUT_RT_getRCSupport(long hDUT, Object result);
    static native String   DUT_RT_getHttpWANAccess(long hDUT, Object result);
    static native int      DUT_RT_setHttpWANAccess(long hDUT, String jsonBuffer);

    static native int      DUT_RT_getAiHomeAPILevelExt(long hDUT, Object retLevel);
    static native String   DUT_RT_dhcpLeaseList(long hDUT, Object result);
    static native String   DUT_RT_bwdpi_ClientList(long hDUT, Object result);
    static native int      DUT_RT_bwdpi_Status(long hDUT, Object enable);
    static native int      DUT_RT_getBandwidthMonitorMode(long hDUT, Object enable);
    static native int      DUT_RT_setBandwidthMonitorMode(long hDUT, int enable);
    static native String   DUT_RT_getBandwidthMonitor(long hDUT, Object result);
    static native String   DUT_RT_getNotification(long hDUT, Object result);
    static native int      DUT_RT_delNotification(long hDUT, String event_id, String timestamp);
    static native int      DUT_RT_setNotificationStatus(long hDUT, String event_id, String timestamp, int status);
    static native String   DUT_RT_getVPNClientList(long hDUT, int type, Object result);
    static native int      DUT_RT_clearVPNClientList(long hDUT, int type);
    static native int      DUT_RT_addVPNClient(long hDUT, String jsonBuffer);
    static native int      DUT_RT_delVPNClient(long hDUT, int type, int index);
    static native int      DUT_RT_activateVPNClient(long hDUT, int type, int index);
    static native int      DUT_RT_deactivateVPNClient(long hDUT);
    /**
     * The native takes filename before index. Its wrapper RT_uploadOpenVPNProfile declares them in
     * the other order and swaps them.
     */
    static native int      DUT_RT_uploadOpenVPNProfile(long hDUT, String filename, int index);
    static native String   DUT_RT_PLC_getPhyRate(long hDUT, Object result);
    static native String   DUT_RT_usbInfo(long hDUT, Object result);
    static native int      DUT_RT_usbEject(long hDUT, String node);
    static native String   DUT_RT_usbIsExist(long hDUT, Object result);
    static native int      DUT_RT_enableDownloadMaster(long hDUT, int enable);
    static native int      DUT_RT_wol(long hDUT, String mac_address);
    static native int      DUT_RT_startAPList(long hDUT);
    static native String   DUT_RT_getAPList(long hDUT, Object result);
    static native int      DUT_RT_getWirelessDFS(long hDUT, Object enable);
    static native int      DUT_RT_setWirelessDFS(long hDUT, int enable);
    static native String   DUT_RT_getMacFilterMode(long hDUT, Object result);
    static native int      DUT_RT_setMacFilterMode(long hDUT, String jsonBuffer);
    static native String   DUT_RT_getMacFilterList(long hDUT, Object result);
    static native int      DUT_RT_setMacFilterList(long hDUT, String jsonBuffer);

    //HTTPTrack Listener
    static OnHTTPTrackListener mOnHTTPTrackListener = null;
    /**
     * Receives each tracking event as an action string (one of the HTTPTRACK_INFO_*_ACTION
     * constants), the message text, and the userData of the instance that got the event. If the
     * native side sends a type text outside "0" to "7", that raw text arrives instead of an action
     * string.
     */
    public interface OnHTTPTrackListener
    {
        public void onHTTPTracking(String InfoText, String Message, Object userData);
    }

    /**
     * Static, so one listener serves every instance. Each call to RT_config_Upload overwrites it,
     * null included.
     */
    static OnConfigUploadProgressListener mOnConfigUploadProgressListener = null;
    public interface OnConfigUploadProgressListener
    {
        /**
         * Sizes come as doubles, so progress is nowbytes / totalbytes: 512 of 2048 gives 0.25.
         * With a total of 0, double division yields NaN or Infinity instead of throwing, so a
         * listener should check the total first.
         */
        public void onConfigUploadProgress(double totalbytes, double nowbytes, Object userData);
    }

    /**
     * Shared by all instances and overwritten, null included, by every RT_config_Download call.
     */
    static OnConfigDownloadProgressListener mOnConfigDownloadProgressListener = null;
    public interface OnConfigDownloadProgressListener
    {
        /**
         * The method name carries the spelling Porgress. The callback name string in
         * RT_config_Download must match it letter for letter.
         */
        public void onConfigDownloadPorgress(double totalbytes, double nowbytes, Object userData);
    }

    /**
     * Shared by all instances and overwritten, null included, by every RT_firmwareUpgrade call.
     */
    static OnFirmwareUploadProgressListener mOnFirmwareUploadProgressListener = null;
    public interface OnFirmwareUploadProgressListener
    {
        /**
         * Although the wrapper is RT_firmwareUpgrade, its callback name is
         * onFirmwareUploadProgress, and the two strings must stay in step.
         */
        public void onFirmwareUploadProgress(double totalbytes, double nowbytes, Object userData);
    }

   //---------------------------
    public interface OnInfosvDiscoverListener
    {
        public void onInfosvDiscover(DUT_PKT_GET_INFO info, Object userData);

    }

    /**
     * Target of the callback name passed in httpTrack. It forwards to the shared static listener
     * the action string that HTTPTRACK_INFO_MAP pairs with the type text, with this instance's
     * userData. With no listener set, the event is dropped.
     */
    public void onHTTPTracking(String InfoText, String Message)
    {
        // For example, InfoText "3" becomes HTTPTRACK_INFO_DATA_IN_ACTION. The loop does not
        // break, but after a match InfoText is an action string that equals no row[0], so later
        // rows never match again. A null InfoText matches no row, because equals(null) is false,
        // and is passed on as null.
        for (String[] row : HTTPTRACK_INFO_MAP)
            if (row[0].equals(InfoText))
                InfoText = row[1];
        // The static field is read at the moment of each event. A listener set or cleared during
        // tracking therefore applies from the next event on, for every instance.
        if(mOnHTTPTrackListener != null )
            mOnHTTPTrackListener.onHTTPTracking(InfoText, Message, userData);
    }

    /**
     * Replaces the one listener shared by all instances; passing null stops delivery everywhere.
     * It does not turn tracking on: that is httpTrack's job, and it can be called before or after
     * this.
     */
    public void setOnHTTPTrackListener(OnHTTPTrackListener listener)
    {
        mOnHTTPTrackListener = listener;
    }

    /**
     * Called by name from the native side through the string given in RT_config_Upload. Renaming
     * this method without changing that string cuts off progress reports.
     */
    public void onConfigUploadProgress(double totalbytes, double nowbytes)
    {
        if(mOnConfigUploadProgressListener != null )
            mOnConfigUploadProgressListener.onConfigUploadProgress(totalbytes, nowbytes, userData);
    }

    /**
     * Name must keep the spelling Porgress to match the string passed in RT_config_Download.
     */
    public void onConfigDownloadPorgress(double totalbytes, double nowbytes)
    {
        if(mOnConfigDownloadProgressListener != null )
            mOnConfigDownloadProgressListener.onConfigDownloadPorgress(totalbytes, nowbytes, userData);
    }

    /**
     * Reached through the name passed in RT_firmwareUpgrade. With no listener set, the progress is
     * dropped.
     */
    public void onFirmwareUploadProgress(double totalbytes, double nowbytes)
    {
        if(mOnFirmwareUploadProgressListener != null )
            mOnFirmwareUploadProgressListener.onFirmwareUploadProgress(totalbytes, nowbytes, userData);
    }
    //-----------------------------------------------
    // Constructors
    public DUTUtil()
    {
    }
    //-----------------------------------------------
    public static String libVersionText()
    {
        // Static, and it needs no handle. The static block has already loaded the library by the
        // time any static method runs, so this works before init.
        return DUTUtil_libVersionText();
    }

    public static String inetNtoA(long ipAddress)
    {
        return DUTUtil_inetNtoA(ipAddress);
    }

    public static long inetAtoN(String address)
    {
        return DUTUtil_inetAtoN(address);
    }

    public static int isJsonValid(String string)
    {
        // Returns the native int as is rather than a boolean, so compare it against the value the
        // library uses instead of treating it as true or false.
        return DUTUtil_isJsonValid(string);
    }

    //-----------------------------------------------
    // Methods
    public static String strError(int error_code)
    {
        // Takes any int, not only the DUT_RESULT_ codes above; the text for other values comes
        // entirely from the native library.
        return DUTUtil_strError(error_code);
    }

    public int init()
    {
        // Each call frees the handle it replaces and stores a new one. Only a non-zero handle counts
        // as success; a 0 from the library is reported as DUT_RESULT_INVALID_HANDLE and stays in
        // the field.
        if (hDUT != 0)
            DUTUtil_freeHandle(hDUT);
        hDUT = DUTUtil_init();

        if (hDUT == 0)
            return DUT_RESULT_INVALID_HANDLE;

        return DUT_RESULT_SUCCESS;
    }

    /**
     * The int returned and the Integer passed are separate channels. This wrapper never reads
     * result, so the error value reaches the caller only through that object. A caller should pass
     * a fresh object, for example new Integer(0), rather than a shared boxed constant.
     */
    public int getLastError(Integer result)
    {
        return DUTUtil_getLastError(hDUT, result);
    }

    /**
     * Runs when the garbage collector reclaims the object, at a time that cannot be predicted. It
     * passes hDUT as it stands, which is 0 if init never succeeded. Apart from init replacing a
     * handle, this is the only place a handle is released.
     */
    @Override
    protected void finalize() {
        DUTUtil_freeHandle(hDUT);
    }

    public int hostAddress(String host_ip, int host_port, int protocol_type)
    {
       // Targets the device for later calls made with this handle. The port and protocol type are
       // passed through unchecked.
       return DUTUtil_hostAddress(hDUT, host_ip, host_port, protocol_type);
    }

    public int authorization(String userid, String passwd)
    {
        // The two-argument form goes to DUTUtil_authorization. The three-argument overload below
        // goes to a different native, authorizationExt.
        return DUTUtil_authorization(hDUT, userid, passwd);
    }

    public int authorization(String userid, String passwd, Integer auth_base)
    {
        // auth_base goes over as an Integer object, the same way the out arguments do, and this
        // wrapper never reads it afterwards.
        return DUTUtil_authorizationExt(hDUT, userid, passwd, auth_base);
    }

    public int connectTimeout(int timeout_sec)
    {
        // Applies to the handle, so it affects calls made with this instance. The static RT_ calls
        // take their own timeout_sec instead.
        return DUTUtil_connectTimeout(hDUT, timeout_sec);
    }

    public void setUserData(Object usrdata)
    {
        // Can be replaced at any time. Callbacks that fire afterwards carry the new object,
        // because each forwarder reads the field when the event arrives.
        this.userData = usrdata;
    }

    public Object getSetUserData()
    {
        // Returns whatever setUserData stored, or null if it was never called.
        return this.userData;
    }

    public int httpTrack(boolean enable)
    {
        // The callback name is always onHTTPTracking, whether tracking is turned on or off. Events
        // only reach the caller once setOnHTTPTrackListener has set a listener.
        return DUTUtil_httpTrack(hDUT, enable ? 1 : 0, "onHTTPTracking");
    }

    public static void debug(boolean enable)
    {
        // Static, so the setting is global to the library rather than tied to an instance; true is
        // sent as 1 and false as 0.
        DUTUtil_debug(enable ? 1 : 0);
    }

    public static int infosvDiscover(long waitfor_msec, StringBuilder retJsonBuffer)
    {
        // A fresh object seeded with DUT_RESULT_FAILED. The return below reports whatever value
        // the object holds after the native call. The text is appended to the caller's builder
        // without clearing it first, and a null string is appended as the four characters null.
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUTUtil_infosvDiscover(waitfor_msec, result));
        return result;
    }

    /**
     * Same pattern as infosvDiscover, with a transmits count passed through to the native.
     */
    public static int infosvDiscovers(long waitfor_msec, int transmits, StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUTUtil_infosvDiscovers(waitfor_msec, transmits, result));
        return result;
    }

    /**
     * Adds a broadcast address so discovery can target a given subnet; the other arguments behave
     * as in infosvDiscovers.
     */
    public static int infosvDiscoverBySubnet(long waitfor_msec, int transmits, String broadcast_ip, StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUTUtil_infosvDiscoverBySubnet(waitfor_msec, transmits, broadcast_ip, result));
        return result;
    }

    /**
     * The caller's list is handed over as it is, without being cleared first.
     */
    public static int deviceDiscover(long waitfor_msec, ArrayList<DUT_PKT_GET_INFO> result)
    {
        return DUTUtil_deviceDiscover(waitfor_msec, result);
    }

    /**
     * The port overload calls the Ext native; the list is handled as in the form without a port.
     */
    public static int deviceDiscover(int port, long waitfor_msec, ArrayList<DUT_PKT_GET_INFO> result)
    {
        return DUTUtil_deviceDiscoverExt(port, waitfor_msec, result);
    }

    /**
     * Combines a transmits count with a broadcast address, like infosvDiscoverBySubnet, but fills
     * a list instead of a StringBuilder.
     */
    public static int deviceDiscoverBySubnet(long waitfor_msec, int transmits, String broadcast_ip, ArrayList<DUT_PKT_GET_INFO> result)
    {
        return DUTUtil_deviceDiscoverBySubnet(waitfor_msec, transmits, broadcast_ip, result);
    }

    public static int deviceDiscovers(long waitfor_msec, int transmits, ArrayList<DUT_PKT_GET_INFO> result)
    {
        return DUTUtil_deviceDiscovers(waitfor_msec, transmits, result);
    }

    /**
     * The port overload of deviceDiscovers goes to DUTUtil_deviceDiscoversExt.
     */
    public static int deviceDiscovers(int port, long waitfor_msec, int transmits, ArrayList<DUT_PKT_GET_INFO> result)
    {
        return DUTUtil_deviceDiscoversExt(port, waitfor_msec, transmits, result);
    }

    /**
     * Part of the non-RT DUT_ group: results go into a typed list of SCANRESULT_INFO, not JSON
     * text like RT_getAPList.
     */
    public int getAPList(ArrayList<SCANRESULT_INFO> result)
    {
        return DUT_getAPList(hDUT, result);
    }

    /**
     * Takes two out objects, one for each PAP, and returns only the native status itself.
     */
    public int detectPAPConnected(Integer pap0, Integer pap1)
    {
        return DUT_detectPAPConnected(hDUT, pap0, pap1);
    }

    /**
     * band and channel are plain ints checked by nothing here. pap is the PAP_INFO object given to
     * the native side.
     */
    public int checkPAPAuth(int band, int channel, PAP_INFO pap)
    {
        return DUT_checkPAPAuth(hDUT, band, channel, pap);
    }

    public int checkPAPAuthResult(Integer result)
    {
        return DUT_checkPAPAuthResult(hDUT, result);
    }

    /**
     * The four-argument form sends null for both new credentials. The six-argument overload passes
     * the caller's values.
     */
    public int setupRepeater(PAP_INFO pap0, PAP_INFO pap1, AP_INFO ap0, AP_INFO ap1)
    {
        return DUT_setupRepeater(hDUT, pap0, pap1, ap0, ap1, null, null);
    }

    public int setupRepeater(PAP_INFO pap0, PAP_INFO pap1, AP_INFO ap0, AP_INFO ap1, String new_username, String new_password)
    {
        return DUT_setupRepeater(hDUT, pap0, pap1, ap0, ap1, new_username, new_password);
    }

    /**
     * Without credentials, this overload sends null for both new_username and new_password.
     */
    public int setupClientMode(PAP_INFO pap0, PAP_INFO pap1)
    {
        return DUT_setupClientMode(hDUT, pap0, pap1, null, null);
    }

    public int setupClientMode(PAP_INFO pap0, PAP_INFO pap1, String new_username, String new_password)
    {
        return DUT_setupClientMode(hDUT, pap0, pap1, new_username, new_password);
    }

    public int linkQuality(Integer pap0, Integer pap1)
    {
        return DUT_linkQuality(hDUT, pap0, pap1);
    }

    /**
     * The int band and rssi form belongs to the DUT_ group. RT_setRoamingAssist further down takes
     * JSON text instead and goes to a different native.
     */
    public int setRoamingAssist(int band, int rssi)
    {
        return DUT_setRoamingAssist(hDUT, band, rssi);
    }

    public int getRoamingAssist(int band, Integer rssi)
    {
        return DUT_getRoamingAssist(hDUT, band, rssi);
    }

    public int setRadioOnOff(int band, int flag)
    {
        return DUT_setRadioOnOff(hDUT, band, flag);
    }

    public int getRadioOnOff(int band, Integer flag)
    {
        return DUT_getRadioOnOff(hDUT, band, flag);
    }

    /**
     * Goes to DUT_changeLoginAccount. RT_changeLoginAccount goes to the separate
     * DUT_RT_changeLoginAccount native.
     */
    public int changeLoginAccount(String new_username, String new_password)
    {
        return DUT_changeLoginAccount(hDUT, new_username, new_password);
    }


    /*  RT API calls from here on  */
    public int RT_getSystemStatus(StringBuilder result_json)
    {
        // First of many RT_ getters built the same way. A local Integer is seeded with
        // DUT_RESULT_FAILED, the native text is appended to the caller's builder without clearing
        // it (null arrives as "null"), and the Integer's value afterwards is the result.
        Integer result = new Integer(DUT_RESULT_FAILED);
        result_json.append(DUT_RT_getSystemStatus(hDUT, result));
        return result;
    }

    public int RT_setDDNSService(boolean enable, String ddns_hostname)
    {
        // Turns the boolean into 1 or 0. RT_setWebdavService and RT_enableAiCloud below take their
        // flags as raw ints instead.
        return DUT_RT_setDDNSService(hDUT, enable ? 1 : 0, ddns_hostname);
    }

    public int RT_setWebdavService(int enable_aidisk, int enable_smartaccess, int webdav_protocols_type)
    {
        return DUT_RT_setWebdavService(hDUT, enable_aidisk, enable_smartaccess, webdav_protocols_type);
    }

    public int RT_enableAiCloud(int enable_ddns_service, int enable_webdav_service, String ddns_hostname, int webdav_protocols_type)
    {
        // A single call that carries both the DDNS and WebDAV settings, so the flags, host name
        // and protocol type all go to one native in that order.
        return DUT_RT_enableAiCloud(hDUT, enable_ddns_service, enable_webdav_service, ddns_hostname, webdav_protocols_type);
    }

    public int RT_getSmartSync(SMARTSYNC_INFO info)
    {
        return DUT_RT_getSmartSync(hDUT, info);
    }

    public int RT_addSmartSync(byte cloud_type, String username, String password, byte sync_rule, String sync_path)
    {
        // cloud_type and sync_rule are Java bytes, so only values from -128 to 127 can be passed.
        return DUT_RT_addSmartSync(hDUT, cloud_type, username, password, sync_rule, sync_path);
    }

    public int RT_delSmartSync()
    {
        return DUT_RT_delSmartSync(hDUT);
    }

    public int RT_securityAssessment(StringBuilder result_json)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        result_json.append(DUT_RT_securityAssessment(hDUT, result));
        return result;
    }

    public int RT_setSecurity(String json)
    {
        return DUT_RT_setSecurity(hDUT, json);
    }

    public int RT_setFTPShareMode(int allowAnonymous)
    {
        return DUT_RT_setFTPShareMode(hDUT, allowAnonymous);
    }

    public int RT_setSambaShareMode(int allowAnonymous)
    {
        return DUT_RT_setSambaShareMode(hDUT, allowAnonymous);
    }

    public int RT_clientList(StringBuilder result_json)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        result_json.append(DUT_RT_clientList(hDUT, result));
        return result;
    }

    /**
     * Static and handle-free, so it works before init. Its timeout_sec applies to this call only,
     * not to the value set by connectTimeout.
     */
    public static int RT_getInfo(String HostIP, int HostPort, int ProtocolType, int timeout_sec, DUT_PKT_GET_INFO info)
    {
        return DUTUtil_RT_getInfo(HostIP, HostPort, ProtocolType, timeout_sec, info);
    }

    public static int RT_getHttpdAiHomeVer(String HostIP, int HostPort, int ProtocolType, int timeout_sec, Integer retVer)
    {
        return DUTUtil_RT_getHttpdAiHomeVer(HostIP, HostPort, ProtocolType, timeout_sec, retVer);
    }

    public static int RT_getAiHomeAPILevel(String HostIP, int HostPort, int ProtocolType, int timeout_sec, Integer retLevel)
    {
        return DUTUtil_RT_getAiHomeAPILevel(HostIP, HostPort, ProtocolType, timeout_sec, retLevel);
    }

    /**
     * The static counterpart of the builder pattern: no handle, and the status travels through the
     * local Integer.
     */
    public static int RT_getImagePath(String HostIP, int HostPort, int ProtocolType, int timeout_sec, StringBuilder result_json)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        result_json.append(DUTUtil_RT_getImagePath(HostIP, HostPort, ProtocolType, timeout_sec, result));
        return result;
    }

    public int RT_getGuestWireless(int wlanif_index, int guestif_index, StringBuilder result_json)
    {
        // Both indices are passed through unchecked, so their valid ranges are whatever the native
        // side accepts.
        Integer result = new Integer(DUT_RESULT_FAILED);
        result_json.append(DUT_RT_getGuestWireless(hDUT, wlanif_index, guestif_index, result));
        return result;
    }

    public int RT_setGuestWireless(int wlanif_index, int guestif_index, String JsonBuffer)
    {
        return DUT_RT_setGuestWireless(hDUT, wlanif_index, guestif_index, JsonBuffer);
    }

    public int RT_getWirelessConfig(StringBuilder result_json)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        result_json.append(DUT_RT_getWirelessConfig(hDUT, result));
        return result;
    }

    public int RT_setWirelessConfig(String JsonBuffer)
    {
        return DUT_RT_setWirelessConfig(hDUT, JsonBuffer);
    }

    public int RT_getSambaService(StringBuilder result_json)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        result_json.append(DUT_RT_getSambaService(hDUT, result));
        return result;
    }

    public int RT_setSambaService(String JsonBuffer)
    {
        return DUT_RT_setSambaService(hDUT, JsonBuffer);
    }

    public int RT_getFTPService(StringBuilder result_json)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        result_json.append(DUT_RT_getFTPService(hDUT, result));
        return result;
    }

    public int RT_setFTPService(String JsonBuffer)
    {
        return DUT_RT_setFTPService(hDUT, JsonBuffer);
    }

    public int RT_getParentalControl(StringBuilder result_json)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        result_json.append(DUT_RT_getParentalControl(hDUT, result));
        return result;
    }

    public int RT_setParentalControl(String JsonBuffer)
    {
        return DUT_RT_setParentalControl(hDUT, JsonBuffer);
    }

    /**
     * RT_systemReboot and RT_factoryDefault take nothing but the handle, and the wrappers ask for
     * no confirmation.
     */
    public int RT_systemReboot()
    {
        return DUT_RT_systemReboot(hDUT);
    }

    public int RT_factoryDefault()
    {
        return DUT_RT_factoryDefault(hDUT);
    }

    public int RT_changeLoginAccount(String new_username, String new_password)
    {
        return DUT_RT_changeLoginAccount(hDUT, new_username, new_password);
    }

    public int RT_setWanPPPoE(int wanif_index, String pppoe_account, String pppoe_password)
    {
        return DUT_RT_setWanPPPoE(hDUT, wanif_index, pppoe_account, pppoe_password);
    }

    public int RT_setWanStaticIP(int wanif_index, String IPAddress, String IPMask, String GatewayIP, String DNS1IP, String DNS2IP)
    {
        return DUT_RT_setWanStaticIP(hDUT, wanif_index, IPAddress, IPMask, GatewayIP, DNS1IP, DNS2IP);
    }

    public int RT_setWanDHCP(int wanif_index, String DNS1IP, String DNS2IP)
    {
        return DUT_RT_setWanDHCP(hDUT, wanif_index, DNS1IP, DNS2IP);
    }

    public int RT_setWanMACAddress(int wanif_index, String MACAddress)
    {
        return DUT_RT_setWanMACAddress(hDUT, wanif_index, MACAddress);
    }

    public int RT_setWanType(int wanif_index, int wan_type)
    {
        return DUT_RT_setWanType(hDUT, wanif_index, wan_type);
    }

    public int RT_totalWirelessIf(StringBuilder retIfListForJson, Integer total)
    {
        // Three outputs from one call: the interface list is appended to the builder, the count
        // goes through the caller's total object, and the status comes back through the local
        // result.
        Integer result = new Integer(DUT_RESULT_FAILED);
        retIfListForJson.append(DUT_RT_totalWirelessIf(hDUT, result, total));
        return result;
    }

    public int RT_totalWanIf(StringBuilder retIfListForJson, Integer total)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retIfListForJson.append(DUT_RT_totalWanIf(hDUT, result, total));
        return result;
    }

    public int RT_startWanDetect()
    {
        return DUT_RT_startWanDetect(hDUT);
    }

    public int RT_getDetectWanType(Integer result)
    {
        return DUT_RT_getDetectWanType(hDUT, result);
    }

    public int RT_getDetectWanStatus(Integer result)
    {
        return DUT_RT_getDetectWanStatus(hDUT, result);
    }

    /**
     * Five Long out objects for IP, gateway, DNS, lease and expiry. The wrapper reads none of
     * them, and only the native status is returned.
     */
    public int RT_getDetectWanIPConfig(Long IPAddress, Long GatewayIP, Long DNSIP, Long LeaseTime, Long ExpiresTime)
    {
        return DUT_RT_getDetectWanIPConfig(hDUT, IPAddress, GatewayIP, DNSIP, LeaseTime, ExpiresTime);
    }

    public int RT_setWanPPTPL2TP(int wanif_index, String ServerName, int EnableDHCP, String IPAddress, String IPMask, String GatewayIP, int EnableDNS, String DNS1IP, String DNS2IP, String PPPOE_Account, String PPPOE_Password)
    {
        // All eleven arguments are forwarded in the same order. EnableDHCP and EnableDNS are raw
        // ints, not booleans.
        return DUT_RT_setWanPPTPL2TP(hDUT, wanif_index, ServerName, EnableDHCP, IPAddress, IPMask, GatewayIP, EnableDNS, DNS1IP, DNS2IP, PPPOE_Account, PPPOE_Password);
    }

    public int RT_getWanConfig(int wanif_index, StringBuilder result_json)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        result_json.append(DUT_RT_getWanConfig(hDUT, wanif_index, result));
        return result;
    }

    public int RT_firmwareExtNumber(StringBuilder retExtNumber)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retExtNumber.append(DUT_RT_firmwareExtNumber(hDUT, result));
        return result;
    }

    public int RT_firmwareInfo(StringBuilder retJson)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJson.append(DUT_RT_firmwareInfo(hDUT, result));
        return result;
    }

    public int RT_getDeviceName(StringBuilder retJson)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJson.append(DUT_RT_getDeviceName(hDUT, result));
        return result;
    }

    /**
     * Three separate natives for checking, upgrading and reading the result. The wrappers do not
     * order or wait between them.
     */
    public int RT_liveUpdate_CheckResult(StringBuilder retJson)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJson.append(DUT_RT_liveUpdate_CheckResult(hDUT, result));
        return result;
    }

    public int RT_liveUpdate_CheckUpdate()
    {
        return DUT_RT_liveUpdate_CheckUpdate(hDUT);
    }

    public int RT_liveUpdate_DoUpgrade()
    {
        return DUT_RT_liveUpdate_DoUpgrade(hDUT);
    }

    public int RT_abortFileTransfer()
    {
       // Takes only the handle and has no listener of its own.
       return DUT_RT_abortFileTransfer(hDUT);
    }

    public int RT_config_Upload(String filename, OnConfigUploadProgressListener listener)
    {
        // The static listener is stored before the native call, so callbacks during the transfer
        // find it. A null listener sends a null callback name and also clears the shared field for
        // every instance. With two instances uploading, both report to the listener set last, each
        // with its own userData.
        mOnConfigUploadProgressListener = listener;
        return DUT_RT_config_Upload(hDUT, filename, (listener == null) ? null : "onConfigUploadProgress");
    }

    public int RT_config_Download(String filename, OnConfigDownloadProgressListener listener)
    {
        mOnConfigDownloadProgressListener = listener;
        // The callback name keeps the Porgress spelling because it must match the forwarding
        // method. A null listener sends null and clears the shared field.
        return DUT_RT_config_Download(hDUT, filename, (listener == null) ? null : "onConfigDownloadPorgress");
    }

    public int RT_firmwareUpgrade(String filename, OnFirmwareUploadProgressListener listener)
    {
        mOnFirmwareUploadProgressListener = listener;
        // The callback name is onFirmwareUploadProgress, as the interface method is named. As with
        // the other transfers, the shared field is overwritten before the call.
        return DUT_RT_firmwareUpgrade(hDUT, filename, (listener == null) ? null : "onFirmwareUploadProgress");
    }

    public int RT_getPPTPServer(Integer enable_vpn_server, Integer enable_pptp_server, StringBuilder clientList)
    {
        // Two flags come back through the caller's Integer objects, the client list as appended
        // text, and the status through the local result.
        Integer result = new Integer(DUT_RESULT_FAILED);
        clientList.append(DUT_RT_getPPTPServer(hDUT, enable_vpn_server, enable_pptp_server, result));
        return result;
    }

    public int RT_setPPTPServer(int enable_vpn_server, int enable_pptp_server, String clientList)
    {
        return DUT_RT_setPPTPServer(hDUT, enable_vpn_server, enable_pptp_server, clientList);
    }

    public int RT_getWirelessTxPower(StringBuilder result_json)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        result_json.append(DUT_RT_getWirelessTxPower(hDUT, result));
        return result;
    }

    public int RT_setWirelessTxPower(String json)
    {
        return DUT_RT_setWirelessTxPower(hDUT, json);
    }

    public int RT_getQoS(Integer enable, Integer qos_type)
    {
        return DUT_RT_getQoS(hDUT, enable, qos_type);
    }

    public int RT_setQoS(int enable, int qos_type)
    {
        return DUT_RT_setQoS(hDUT, enable, qos_type);
    }

    public int RT_getQoSBandwidthLimiter(StringBuilder result_json)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        result_json.append(DUT_RT_getQoSBandwidthLimiter(hDUT, result));
        return result;
    }

    public int RT_setQoSBandwidthLimiter(String rule)
    {
        return DUT_RT_setQoSBandwidthLimiter(hDUT, rule);
    }

    public int RT_getQoSTraditional(Long upload_bandwidth, Long download_bandwidth)
    {
        // The get form fills Long objects, while setQoSTraditional takes primitive longs.
        return DUT_RT_getQoSTraditional(hDUT, upload_bandwidth, download_bandwidth);
    }

    public int RT_setQoSTraditional(long upload_bandwidth, long download_bandwidth)
    {
        return DUT_RT_setQoSTraditional(hDUT, upload_bandwidth, download_bandwidth);
    }

    public int RT_getQoSAdaptive(Integer adaptive_type, Long upload_bandwidth, Long download_bandwidth)
    {
        // Mixes one Integer out object for the adaptive type with two Long objects for the
        // bandwidths.
        return DUT_RT_getQoSAdaptive(hDUT, adaptive_type, upload_bandwidth, download_bandwidth);
    }

    public int RT_setQoSAdaptive(int adaptive_type, long upload_bandwidth, long download_bandwidth)
    {
        return DUT_RT_setQoSAdaptive(hDUT, adaptive_type, upload_bandwidth, download_bandwidth);
    }

    public int RT_getWanUpDown(int wanif_index, Integer result)
    {
        return DUT_RT_getWanUpDown(hDUT, wanif_index, result);
    }

    public int RT_setWanUpDown(int wanif_index, int flag)
    {
        return DUT_RT_setWanUpDown(hDUT, wanif_index, flag);
    }

    public int RT_fixLanIPconfict()
    {
        return DUT_RT_fixLanIPconfict(hDUT);
    }

    public int RT_queryRestartServices(Long services)
    {
        // services is a Long object of the same width as the START_SERVICE_ masks.
        return DUT_RT_queryRestartServices(hDUT, services);
    }

    public int RT_restartService()
    {
        return DUT_RT_restartService(hDUT);
    }

    public int RT_getWirelessGuardMode(Integer guard_mode)
    {
        return DUT_RT_getWirelessGuardMode(hDUT, guard_mode);
    }

    public int RT_setWirelessGuardMode(int guard_mode)
    {
        return DUT_RT_setWirelessGuardMode(hDUT, guard_mode);
    }

    public int RT_getClientListONOFF(Integer enable)
    {
        return DUT_RT_getClientListONOFF(hDUT, enable);
    }

    public int RT_enableClientList(int enable)
    {
        return DUT_RT_enableClientList(hDUT, enable);
    }

    public int RT_getClientListName(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_getClientListName(hDUT, result));
        return result;
    }

    public int RT_setClientListName(String jsonBuffer)
    {
        return DUT_RT_setClientListName(hDUT, jsonBuffer);
    }

    public int RT_getClientListIcon(String mac_address, Integer image_type, byte[] buffer, Long ret_image_size, Long ret_crcsum)
    {
        // The caller allocates buffer and chooses its size, and the array is passed as is. The
        // image type, size and checksum come back through three separate objects.
        return DUT_RT_getClientListIcon(hDUT, mac_address, image_type, buffer, ret_image_size, ret_crcsum);
    }

    public int RT_setClientListIcon(String mac_address, int image_type, byte[] image_data, Long ret_crcsum)
    {
        // image_data is passed as is. Only the checksum comes back, through ret_crcsum, besides
        // the status.
        return DUT_RT_setClientListIcon(hDUT, mac_address, image_type, image_data, ret_crcsum);
    }

    public int RT_getDNSConfig(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_getDNSConfig(hDUT, result));
        return result;
    }

    public int RT_setDNSConfig(String jsonBuffer)
    {
        return DUT_RT_setDNSConfig(hDUT, jsonBuffer);
    }

    public int RT_getHttpProtocol(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_getHttpProtocol(hDUT, result));
        return result;
    }

    public int RT_setHttpProtocol(String jsonBuffer)
    {
        return DUT_RT_setHttpProtocol(hDUT, jsonBuffer);
    }

    public int RT_getRoamingAssist(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_getRoamingAssist(hDUT, result));
        return result;
    }

    public int RT_setRoamingAssist(String jsonBuffer)
    {
        return DUT_RT_setRoamingAssist(hDUT, jsonBuffer);
    }

    public int RT_getDDNSConfig(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_getDDNSConfig(hDUT, result));
        return result;
    }

    public int RT_setDDNSConfig(String jsonBuffer)
    {
        return DUT_RT_setDDNSConfig(hDUT, jsonBuffer);
    }

    public int RT_getWirelessWPS(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_getWirelessWPS(hDUT, result));
        return result;
    }

    public int RT_setWirelessWPS(String jsonBuffer)
    {
        return DUT_RT_setWirelessWPS(hDUT, jsonBuffer);
    }

    public int RT_startWirelessWPS(String jsonBuffer)
    {
        return DUT_RT_startWirelessWPS(hDUT, jsonBuffer);
    }

    public int RT_getWirelessWPSStatus(Integer status)
    {
        return DUT_RT_getWirelessWPSStatus(hDUT, status);
    }

    public int RT_getOperationMode(Integer mode)
    {
        return DUT_RT_getOperationMode(hDUT, mode);
    }

    public int RT_setOperationMode(int mode)
    {
        return DUT_RT_setOperationMode(hDUT, mode);
    }

    public int RT_setupRepeater(String jsonBuffer)
    {
        return DUT_RT_setupRepeater(hDUT, jsonBuffer);
    }

    public int RT_getXSetting(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_getXSetting(hDUT, result));
        return result;
    }

    public int RT_enableXSetting()
    {
        return DUT_RT_enableXSetting(hDUT);
    }

    public int RT_getModelname(StringBuilder retModelname)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retModelname.append(DUT_RT_getModelname(hDUT, result));
        return result;
    }

    public int RT_getNVRAM(String items, StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        // items is forwarded as given, and the returned text is appended to the builder like the
        // other getters.
        retJsonBuffer.append(DUT_RT_getNVRAM(hDUT, items, result));
        return result;
    }

    public int RT_setNVRAM(String jsonBuffer, String action_mode, long prepare_services)
    {
        // prepare_services is a long, so a mask such as START_SERVICE_WIRELESS |
        // START_SERVICE_WAN_IF = 0x3 fits without narrowing. action_mode is passed through
        // unchecked.
        return DUT_RT_setNVRAM(hDUT, jsonBuffer, action_mode, prepare_services);
    }

    public int RT_linkInternetStatus(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_linkInternetStatus(hDUT, result));
        return result;
    }

    public int RT_checkAsusModel(Integer retAsusModel)
    {
        // RT_checkAsusModel gives its answer through an Integer object. RT_checkAsusModel2Json
        // below gives it as appended text.
        return DUT_RT_checkAsusModel(hDUT, retAsusModel);
    }

    public int RT_checkAsusModel2Json(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_checkAsusModel2Json(hDUT, result));
        return result;
    }

    public int RT_getRCSupport(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_getRCSupport(hDUT, result));
        return result;
    }

    public int RT_getHttpWANAccess(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_getHttpWANAccess(hDUT, result));
        return result;
    }

    public int RT_setHttpWANAccess(String jsonBuffer)
    {
        return DUT_RT_setHttpWANAccess(hDUT, jsonBuffer);
    }

    public int RT_getAiHomeAPILevelExt(Integer retLevel)
    {
        // Unlike the static RT_getAiHomeAPILevel, this uses the handle's connection, so it needs
        // init and hostAddress rather than an address per call.
        return DUT_RT_getAiHomeAPILevelExt(hDUT, retLevel);
    }

    public int RT_dhcpLeaseList(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_dhcpLeaseList(hDUT, result));
        return result;
    }

    public int RT_bwdpi_ClientList(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_bwdpi_ClientList(hDUT, result));
        return result;
    }

    public int RT_bwdpi_Status(Integer enable)
    {
        return DUT_RT_bwdpi_Status(hDUT, enable);
    }

    public int RT_getBandwidthMonitorMode(Integer enable)
    {
        return DUT_RT_getBandwidthMonitorMode(hDUT, enable);
    }

    public int RT_setBandwidthMonitorMode(int enable)
    {
        return DUT_RT_setBandwidthMonitorMode(hDUT, enable);
    }

    public int RT_getBandwidthMonitor(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_getBandwidthMonitor(hDUT, result));
        return result;
    }

    public int RT_getNotification(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_getNotification(hDUT, result));
        return result;
    }

    public int RT_delNotification(String event_id, String timestamp)
    {
        // event_id and timestamp are both Strings forwarded together, so callers pass the
        // timestamp as text.
        return DUT_RT_delNotification(hDUT, event_id, timestamp);
    }

    public int RT_setNotificationStatus(String event_id, String timestamp, int status)
    {
        return DUT_RT_setNotificationStatus(hDUT, event_id, timestamp, status);
    }

    public int RT_getVPNClientList(int type, StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        // type is a plain int; nothing here restricts it to the VPNC_TYPE_ values.
        retJsonBuffer.append(DUT_RT_getVPNClientList(hDUT, type, result));
        return result;
    }

    public int RT_clearVPNClientList(int type)
    {
        return DUT_RT_clearVPNClientList(hDUT, type);
    }

    public int RT_addVPNClient(String jsonBuffer)
    {
        return DUT_RT_addVPNClient(hDUT, jsonBuffer);
    }

    public int RT_delVPNClient(int type, int index)
    {
        // type and index are passed through unchecked, as they are for activateVPNClient.
        return DUT_RT_delVPNClient(hDUT, type, index);
    }

    public int RT_activateVPNClient(int type, int index)
    {
        return DUT_RT_activateVPNClient(hDUT, type, index);
    }

    public int RT_deactivateVPNClient()
    {
        return DUT_RT_deactivateVPNClient(hDUT);
    }

    public int RT_uploadOpenVPNProfile(int index, String filename)
    {
        // The public order is index, filename, but the native takes filename, index, so this
        // wrapper swaps them. Keep that swap if either signature changes.
        return DUT_RT_uploadOpenVPNProfile(hDUT, filename, index);
    }

    public int RT_PLC_getPhyRate(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_PLC_getPhyRate(hDUT, result));
        return result;
    }

    public int RT_usbInfo(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_usbInfo(hDUT, result));
        return result;
    }

    public int RT_usbEject(String node)
    {
        // node is forwarded as given.
        return DUT_RT_usbEject(hDUT, node);
    }

    public int RT_usbIsExist(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_usbIsExist(hDUT, result));
        return result;
    }

    public int RT_enableDownloadMaster(int enable)
    {
        return DUT_RT_enableDownloadMaster(hDUT, enable);
    }

    public int RT_wol(String mac_address)
    {
        // mac_address is forwarded as text; its format is not checked here.
        return DUT_RT_wol(hDUT, mac_address);
    }

    public int RT_startAPList()
    {
        // RT_startAPList and RT_getAPList are separate calls, and nothing here waits between them.
        return DUT_RT_startAPList(hDUT);
    }

    public int RT_getAPList(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_getAPList(hDUT, result));
        return result;
    }

    public int RT_getWirelessDFS(Integer enable)
    {
        return DUT_RT_getWirelessDFS(hDUT, enable);
    }

    public int RT_setWirelessDFS(int enable)
    {
        return DUT_RT_setWirelessDFS(hDUT, enable);
    }

    public int RT_getMacFilterMode(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_getMacFilterMode(hDUT, result));
        return result;
    }

    public int RT_setMacFilterMode(String jsonBuffer)
    {
        return DUT_RT_setMacFilterMode(hDUT, jsonBuffer);
    }

    public int RT_getMacFilterList(StringBuilder retJsonBuffer)
    {
        Integer result = new Integer(DUT_RESULT_FAILED);
        retJsonBuffer.append(DUT_RT_getMacFilterList(hDUT, result));
        return result;
    }

    /**
     * Like the other setters, sends the JSON text unchanged with the handle; nothing on the Java
     * side checks it, though isJsonValid can be called first.
     */
    public int RT_setMacFilterList(String jsonBuffer)
    {
        return DUT_RT_setMacFilterList(hDUT, jsonBuffer);
    }
}
