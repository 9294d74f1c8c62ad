/*
 * Serializable sponsor entry holding an id, a name, sponsorIntrod and a time, all as Strings.
 */
package com.evmenia.community.entity.organizations;

import java.io.Serializable;

public class SponsorBean implements Serializable {
    public String sponsorId;
    public String sponsorName;
    public String sponsorIntrod;
    public String sponsorTime;

}
