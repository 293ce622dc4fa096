/*
 * Holds one advert as thirteen strings, the form adParser builds from each JSON object, plus a
 * latitude and longitude that only the setters fill. The thirteen-argument constructor is the one
 * adParser uses. The no-argument constructor leaves every string null and both coordinates at 0.0.
 * Getters return whatever the last constructor or setter stored, without any conversion.
 */
package ke.co.msafari.msafari;

public class advert {

    /**
     * Rating and price are kept as the exact text the JSON gave, so any arithmetic or sorting on
     * them needs parsing first.
     */
    private String title, description, rating, imageURL, Price,
    contactPhone, imageURL_two,imageURL_three, imageURL_four, merchantID, adID, category, location;

    /**
     * Neither constructor sets these, so they stay 0.0 until setLatitude or setLongitude is
     * called.
     */
    private double Latitude, Longitude;

    public advert() {
        super();
    }

    //constructor


    public advert(String title, String description, String rating, String imageURL, String imageURL_two,
                  String imageURL_three, String imageURL_four, String price, String contactPhone, String merchantID,
                  String adID, String category, String location) {
        // Callers must pass title, description, rating, the four image URLs, price, phone,
        // merchant id, ad id, category and location in that order. Every parameter is a String, so
        // a swapped pair still compiles.
        this.title = title;
        this.description = description;
        this.rating = rating;
        this.imageURL = imageURL;
        // Needs no this. qualifier because the capitalised field name differs from the lower-case
        // parameter.
        Price = price;
        this.adID = adID;
        this.merchantID = merchantID;
        this.contactPhone = contactPhone;
        this.imageURL_two = imageURL_two;
        this.imageURL_three = imageURL_three;
        this.imageURL_four = imageURL_four;
        this.category = category;
        this.location = location;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getImageURL() {
        return imageURL;
    }



    public String getLocation() {
        return location;
    }

    public String getPrice() {
        return Price;
    }



    public String getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }



    public String getImageURL_three() {
        return imageURL_three;
    }

    public String getImageURL_four() {
        return imageURL_four;
    }


    public String getContactPhone() {
        return contactPhone;
    }

    public String getImageURL_two() {
        return imageURL_two;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getAdID() {
        return adID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }



    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageURL_three(String imageURL_three) {
        this.imageURL_three = imageURL_three;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setImageURL_two(String imageURL_two) {
        this.imageURL_two = imageURL_two;
    }



    public void setImageURL_four(String imageURL_four) {
        this.imageURL_four = imageURL_four;
    }
}
