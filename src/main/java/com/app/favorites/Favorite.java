/*
 * Holds one favourite channel as immutable strings; FavoritesDatabase reads the package-private
 * fields directly when inserting and deleting.
 */
package com.app.favorites;

/** A favourite channel, as FavoritesDatabase keeps it. */
public class Favorite {
    final String cid, catId, catName, url, image, name, description;

    public Favorite(String cid, String catId, String catName, String url, String image, String name, String description) {
        this.cid = cid;
        this.catId = catId;
        this.catName = catName;
        this.url = url;
        this.image = image;
        this.name = name;
        this.description = description;
    }

    /**
     * Only the id is set, which is all removeFavorite reads; every other column stays null.
     */
    public Favorite(String cid) {
        this(cid, null, null, null, null, null, null);
    }

    public String getCid() {
        return cid;
    }
}
