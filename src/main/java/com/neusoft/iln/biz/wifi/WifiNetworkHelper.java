/*
 * Static helpers that find, add and prioritize saved Wi-Fi configurations through WifiManager and
 * start connections to them. Adding a network quotes the SSID, lets securityResolver fill in the
 * security fields, saves, finds the stored copy again and hands it to connectConfiguration.
 * connectConfiguration raises the network's priority above every other network, enables it while
 * disabling the rest, and reconnects. Lookups match the quoted SSID, the BSSID and the security
 * code from securityResolver, and the chosen network id is recorded in
 * WifiConnectionManager.connectingNetworkId.
 */
package com.neusoft.iln.biz.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class WifiNetworkHelper
{
    /**
     * One resolver, shared by this class and WifiConnectionManager, for every security code and
     * configuration step.
     */
    public static final WifiConfigurator securityResolver = WifiConfigurator.create();

    /**
     * Walks the configurations from highest to lowest priority, counts the open ones, and removes
     * each open one from the maxOpenNetworks-th onward. For example, a cap of 10 with 12 open
     * networks removes counts 10, 11 and 12, which leaves the 9 with the highest priority. It
     * returns false only when the list is unavailable or saving fails.
     */
    private static boolean removeExcessOpenNetworks(WifiManager manager, int maxOpenNetworks)
    {
        List<WifiConfiguration> configurations = manager.getConfiguredNetworks();
        if (configurations == null)
        {
            return false;
        }
        sortByPriority(configurations);
        boolean deleted = false;
        int openCount = 0;
        for (int i = configurations.size() - 1; i >= 0; i--)
        {
            WifiConfiguration selectedConfiguration = configurations.get(i);
            String selectedCode = securityResolver.getSecurityCode(selectedConfiguration);
            if (securityResolver.isOpenType(selectedCode))
            {
                openCount++;
                if (openCount >= maxOpenNetworks)
                {
                    manager.removeNetwork(selectedConfiguration.networkId);
                    deleted = true;
                }
            }
        }
        if (deleted)
        {
            return manager.saveConfiguration();
        }
        return true;
    }

    /**
     * Gives the configuration a priority one above the current maximum. If that would exceed
     * 99999, every network is first renumbered 0 to n-1 in its current order and the target gets
     * n; for example, 3 networks become 0, 1 and 2 and the target gets 3. After renumbering, the
     * configuration is fetched again from the manager.
     */
    public static boolean connectConfiguration(Context context, WifiManager manager, WifiConfiguration configuration, boolean reassociate)
    {
        String securityCode = securityResolver.getSecurityCode(configuration);
        int originPriority = configuration.priority;
        int maxPriority = maxPriority(manager) + 1;
        if (maxPriority > 99999)
        {
            maxPriority = reassignPriorities(manager);
            configuration = findConfigurationByConfig(manager, configuration, securityCode);
            if (configuration == null)
            {
                return false;
            }
        }
        configuration.priority = maxPriority;
        int netId = configuration.networkId;
        // For security code "3" the existing networkId is enabled directly, without updateNetwork
        // pushing the raised priority.
        if (!securityCode.equals("3"))
        {
            netId = manager.updateNetwork(configuration);
            if (netId == -1)
            {
                return false;
            }
        }
        // The network is first enabled without disabling others, then saved. If either step fails,
        // the in-memory priority is put back.
        if (!manager.enableNetwork(netId, false))
        {
            configuration.priority = originPriority;
            return false;
        }
        if (!manager.saveConfiguration())
        {
            configuration.priority = originPriority;
            return false;
        }
        // Looks the network up again, so the id recorded and enabled is that of the entry the
        // manager now holds.
        WifiConfiguration satisfyingConfiguration = findConfigurationByConfig(manager, configuration, securityCode);
        if (satisfyingConfiguration == null)
        {
            return false;
        }
        WifiConnectionManager.connectingNetworkId = satisfyingConfiguration.networkId;
        ReenableAllApsWhenNetworkStateChanged.start(context);
        // Passing true disables every other network, so only this one can be joined. Freshly added
        // networks then call reassociate, and saved ones call reconnect.
        if (!manager.enableNetwork(satisfyingConfiguration.networkId, true))
        {
            return false;
        }
        if (reassociate)
        {
            return manager.reassociate();
        }
        else
        {
            return manager.reconnect();
        }
    }

    /**
     * Builds a configuration pinned to the hotspot's BSSID with the given password, which is null
     * for open types. It adds and saves the configuration, then connects through the stored copy
     * found by SSID, BSSID and security code. Any failed step returns false; a
     * NullPointerException thrown from addNetwork is treated like a -1 result.
     */
    public static boolean addAndConnectNetwork(Context context, WifiManager manager, AccessPoint hotspot, String password, int maxOpenNetworks)
    {
        String securityCode = securityResolver.getSecurityCode(hotspot);
        if (securityResolver.isOpenType(securityCode))
        {
            removeExcessOpenNetworks(manager, maxOpenNetworks);
        }
        WifiConfiguration newConfiguration = new WifiConfiguration();
        newConfiguration.SSID = quoteSsid(hotspot.getSsid());
        newConfiguration.BSSID = hotspot.getBssid();
        securityResolver.configure(newConfiguration, securityCode, password);
        int netId = -1;
        try
        {
            netId = manager.addNetwork(newConfiguration);
        }
        catch (NullPointerException e)
        {
        }
        if (netId != -1)
        {
            if (manager.saveConfiguration())
            {
                WifiConfiguration satisfyingConfiguration = findConfigurationByConfig(manager, newConfiguration, securityCode);
                if (satisfyingConfiguration != null)
                {
                    return connectConfiguration(context, manager, satisfyingConfiguration, true);
                }
            }
        }
        return false;
    }

    /**
     * Follows the same flow as addAndConnectNetwork, but leaves BSSID null so the configuration
     * matches any access point with that SSID. configureEnterprise receives the user name and
     * password.
     */
    public static boolean addAndConnectSecuredNetwork(Context context, WifiManager manager, AccessPoint hotspot, String userName, String password, int maxOpenNetworks)
    {
        String securityCode = securityResolver.getSecurityCode(hotspot);
        if (securityResolver.isOpenType(securityCode))
        {
            removeExcessOpenNetworks(manager, maxOpenNetworks);
        }
        WifiConfiguration newConfiguration = new WifiConfiguration();
        newConfiguration.SSID = quoteSsid(hotspot.getSsid());
        newConfiguration.BSSID = null;
        securityResolver.configureEnterprise(newConfiguration, securityCode, userName, password);
        int netId = -1;
        try
        {
            netId = manager.addNetwork(newConfiguration);
        }
        catch (NullPointerException e)
        {
        }
        if (netId != -1)
        {
            if (manager.saveConfiguration())
            {
                WifiConfiguration satisfyingConfiguration = findConfigurationByConfig(manager, newConfiguration, securityCode);
                if (satisfyingConfiguration != null)
                {
                    return connectConfiguration(context, manager, satisfyingConfiguration, true);
                }
            }
        }
        return false;
    }

    /**
     * Wraps the SSID in double quotes unless it already starts and ends with one, and returns ""
     * for null or empty input. A one-character input is always wrapped: a lone quote becomes three
     * quotes, and a becomes "\"a\"".
     */
    public static String quoteSsid(String ssid)
    {
        if (TextUtils.isEmpty(ssid))
        {
            return "";
        }
        int length = ssid.length() - 1;
        if (length > 0)
        {
            char head = ssid.charAt(0);
            char tail = ssid.charAt(length);
            if (head == '"' && tail == '"')
            {
                return ssid;
            }
        }
        return "\"" + ssid + "\"";
    }

    /**
     * Returns the highest priority among saved networks, and never a value below 0.
     */
    private static int maxPriority(WifiManager manager)
    {
        int priority = 0;
        List<WifiConfiguration> configurations = manager.getConfiguredNetworks();
        for (WifiConfiguration config : configurations)
        {
            priority = config.priority > priority ? config.priority : priority;
        }
        return priority;
    }

    /**
     * Returns the first saved configuration that has the quoted SSID, a null or equal BSSID, and
     * the same security code. A hotspot with no SSID or no BSSID never matches. A null
     * securityCode is derived from the hotspot.
     */
    public static WifiConfiguration findConfigurationByHotspot(WifiManager manager, AccessPoint hotspot, String securityCode)
    {
        String ssid = quoteSsid(hotspot.getSsid());
        if (ssid.length() == 0)
        {
            return null;
        }
        String bssid = hotspot.getBssid();
        if (bssid == null)
        {
            return null;
        }
        if (securityCode == null)
        {
            securityCode = securityResolver.getSecurityCode(hotspot);
        }
        List<WifiConfiguration> existingConfigurations = manager.getConfiguredNetworks();
        if (existingConfigurations == null)
        {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigurations)
        {
            // The empty branches skip entries that have no SSID, a different SSID, or a different
            // non-null BSSID.
            if (existingConfig.SSID == null)
            {
            }
            else if (!ssid.equals(existingConfig.SSID))
            {
            }
            else if (existingConfig.BSSID != null && !bssid.equals(existingConfig.BSSID))
            {
            }
            else
            {
                String existingCode = securityResolver.getSecurityCode(existingConfig);
                if (securityCode.equals(existingCode))
                {
                    return existingConfig;
                }
            }
        }
        return null;
    }

    /**
     * Performs the same search, keyed by a configuration whose SSID is already quoted and must be
     * non-null. A null BSSID on either side matches any BSSID, which is how the enterprise
     * variant, saved with a null BSSID, is found again.
     */
    public static WifiConfiguration findConfigurationByConfig(WifiManager manager, WifiConfiguration configuration, String securityCode)
    {
        String ssid = configuration.SSID;
        if (ssid.length() == 0)
        {
            return null;
        }
        String bssid = configuration.BSSID;
        if (securityCode == null)
        {
            securityCode = securityResolver.getSecurityCode(configuration);
        }
        List<WifiConfiguration> existingConfigurations = manager.getConfiguredNetworks();
        if (existingConfigurations == null)
        {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigurations)
        {
            if (existingConfig.SSID == null)
            {
            }
            else if (!ssid.equals(existingConfig.SSID))
            {
            }
            else if (existingConfig.BSSID != null && bssid != null && !bssid.equals(existingConfig.BSSID))
            {
            }
            else
            {
                String existingCode = securityResolver.getSecurityCode(existingConfig);
                if (securityCode.equals(existingCode))
                {
                    return existingConfig;
                }
            }
        }
        return null;
    }

    /**
     * Renumbers saved networks 0 to n-1 in ascending priority order, pushes each one with
     * updateNetwork and saves once. It returns n, one above the new highest priority, or 0 when
     * there are no networks.
     */
    private static int reassignPriorities(WifiManager manager)
    {
        List<WifiConfiguration> configurations = manager.getConfiguredNetworks();
        sortByPriority(configurations);
        if (configurations == null)
        {
            return 0;
        }
        int configCount = configurations.size();
        if (configCount > 0)
        {
            for (int i = 0; i < configCount; i++)
            {
                WifiConfiguration config = configurations.get(i);
                config.priority = i;
                manager.updateNetwork(config);
            }
            manager.saveConfiguration();
        }
        return configCount;
    }

    /**
     * Sorts the list in place by ascending priority. A null or empty list is left as it is.
     */
    private static void sortByPriority(List<WifiConfiguration> configurations)
    {
        if (configurations != null && configurations.size() > 0)
        {
            Collections.sort(configurations, new PriorityComparator());
        }
    }
}
