/*
 * Maps hotspots and saved networks to one four-value security code, and writes that code's key
 * settings into a WifiConfiguration. getSecurityCode reads either the scan capabilities or the
 * saved key management. isOpenType and labelOf interpret the code, and configure or
 * configureEnterprise fill a configuration. Instances hold no state.
 */
package com.neusoft.iln.biz.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;

/**
 * Works out the security type of hotspots and saved networks and fills a new configuration for
 * it. Security codes: "0" open, "1" WEP, "2" WPA/WPA2 personal (PSK), "3" enterprise (EAP).
 */
public class WifiConfigurator
{
    static final String OPEN = "0";
    static final String WEP = "1";
    static final String PSK = "2";
    static final String EAP = "3";

    private WifiConfigurator()
    {
    }

    public static WifiConfigurator create()
    {
        return new WifiConfigurator();
    }

    /**
     * From the scan capabilities, e.g. "[WPA2-PSK-CCMP][ESS]" gives "2".
     */
    public String getSecurityCode(AccessPoint hotspot)
    {
        String caps = hotspot.getCapabilities();
        // The order of the tests matters: capabilities that hold both EAP and PSK, such as
        // "[WPA2-EAP-CCMP][WPA2-PSK-CCMP]", give EAP.
        if (caps.contains("EAP"))
        {
            return EAP;
        }
        // SAE counts as PSK, so "[RSN-SAE-CCMP]" gives "2".
        if (caps.contains("PSK") || caps.contains("SAE"))
        {
            return PSK;
        }
        if (caps.contains("WEP"))
        {
            return WEP;
        }
        return OPEN;
    }

    /**
     * From the key management of a saved network.
     */
    public String getSecurityCode(WifiConfiguration config)
    {
        // Either EAP key-management bit marks enterprise; configureEnterprise sets both, so its
        // output reads back as "3".
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X))
        {
            return EAP;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
        {
            return PSK;
        }
        // WEP keeps KeyMgmt.NONE like an open network, so it is told apart only by a key in slot
        // 0, the slot configure writes.
        if (config.wepKeys != null && config.wepKeys[0] != null)
        {
            return WEP;
        }
        return OPEN;
    }

    public boolean isOpenType(String securityCode)
    {
        return OPEN.equals(securityCode);
    }

    static String labelOf(String securityCode)
    {
        if (EAP.equals(securityCode))
        {
            return "EAP";
        }
        if (PSK.equals(securityCode))
        {
            return "WPA/WPA2 PSK";
        }
        if (WEP.equals(securityCode))
        {
            return "WEP";
        }
        return "无";
    }

    /**
     * Sets the key management and key of an open, WEP or PSK network. A key that is not given in
     * hex (WEP: 10, 26 or 58 hex digits; PSK: 64) is quoted as an ASCII passphrase.
     */
    public void configure(WifiConfiguration config, String securityCode, String password)
    {
        // Clears the previous key-management bits, so a reused configuration cannot keep a mix of
        // old and new types.
        config.allowedKeyManagement.clear();
        if (WEP.equals(securityCode))
        {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            if (password != null)
            {
                int length = password.length();
                // A 10-digit hex key such as "0123456789" is stored as is, while "abc12" or a
                // 10-character key that is not hex is stored in quotes as text.
                boolean hex = (length == 10 || length == 26 || length == 58) && isHex(password);
                config.wepKeys[0] = hex ? password : "\"" + password + "\"";
            }
            // Slot 0 is always the transmit key, matching the slot the key was written to.
            config.wepTxKeyIndex = 0;
        }
        else if (PSK.equals(securityCode))
        {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            if (password != null)
            {
                // Example: "secret123" is stored as "\"secret123\""; only a 64-digit hex string is
                // taken as a raw key.
                boolean hex = password.length() == 64 && isHex(password);
                config.preSharedKey = hex ? password : "\"" + password + "\"";
            }
        }
        else
        {
            // Any other code, open included, gets KeyMgmt.NONE and no key.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
    }

    /**
     * Sets up an EAP network as PEAP with MSCHAPv2, logging in with the user name and password.
     * Any other security code is configured as by configure.
     */
    public void configureEnterprise(WifiConfiguration config, String securityCode, String userName, String password)
    {
        if (!EAP.equals(securityCode))
        {
            configure(config, securityCode, password);
            return;
        }
        config.allowedKeyManagement.clear();
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        // A new object replaces any enterprise settings the configuration held before.
        WifiEnterpriseConfig enterprise = new WifiEnterpriseConfig();
        enterprise.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
        enterprise.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAPV2);
        enterprise.setIdentity(userName);
        enterprise.setPassword(password);
        config.enterpriseConfig = enterprise;
    }

    private static boolean isHex(String s)
    {
        for (int i = 0; i < s.length(); i++)
        {
            // Character.digit returns -1 for a character that is not a base-16 digit, so 0-9, a-f
            // and A-F pass. An empty string would pass, but the callers' length checks rule it
            // out.
            if (Character.digit(s.charAt(i), 16) == -1)
            {
                return false;
            }
        }
        return true;
    }
}
