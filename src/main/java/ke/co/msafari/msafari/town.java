/*
 * Holds one town row as strings taken straight from the JSON that town_parser reads: the id, name,
 * county and count of ad postings.
 */
package ke.co.msafari.msafari;

public class town {
    /**
     * town_adapter shows townAds followed by a label; for example, "12" displays as "12 postings".
     */
    String townID, townName, townCounty, townAds;

    public town(String townID, String townName, String townCounty, String townAds) {
        this.townID = townID;
        this.townName = townName;
        this.townCounty = townCounty;
        this.townAds = townAds;
    }

    public String getTownID() {
        return townID;
    }

    public void setTownID(String townID) {
        this.townID = townID;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getTownCounty() {
        return townCounty;
    }

    public void setTownCounty(String townCounty) {
        this.townCounty = townCounty;
    }

    public String getTownAds() {
        return townAds;
    }

    public void setTownAds(String townAds) {
        this.townAds = townAds;
    }
}
