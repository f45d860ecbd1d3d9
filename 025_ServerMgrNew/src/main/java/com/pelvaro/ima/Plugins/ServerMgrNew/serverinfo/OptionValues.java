/*
 * Holds three option values and four flag constants for the server manager. The options are
 * nullable wrapper types with plain getters and setters. The flag constants are distinct powers of
 * two, so they can be ORed into one bit mask.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

public class OptionValues extends BaseEntity {
    /**
     * Wrapper types start as null, and the getters return null until a setter runs, so unboxing an
     * unset value into a primitive throws NullPointerException.
     */
    private Boolean autoConnect;
    private Integer maxRetries;
    private Integer timeoutSeconds;
    public static final int FLAG_READ = 1;
    public static final int FLAG_WRITE = 2;
    public static final int FLAG_EXECUTE = 4;
    public static final int FLAG_ADMIN = 8;
    
    public Boolean getAutoConnect() {
        return this.autoConnect;
    };
    
    public void setAutoConnect(Boolean autoConnect) {
        this.autoConnect = autoConnect;
    };
    
    public Integer getMaxRetries() {
        return this.maxRetries;
    };
    
    public void setMaxRetries(Integer maxRetries) {
        this.maxRetries = maxRetries;
    };
    
    public Integer getTimeoutSeconds() {
        return this.timeoutSeconds;
    };
    
    public void setTimeoutSeconds(Integer timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    };
    
}
