/*
 * Plain holder for a link string, an image string and a key string, all given to the constructor,
 * with getters and setters for the link and the image.
 */
package com.SR.Adapter;

 public class MoreAppBunce {
    private String _link;
    private String _Image;
    private String _key;
    public MoreAppBunce(String _link, String _Image, String _key) {
        this._link = _link;
        this._Image = _Image;
        this._key = _key;
    }
    public String getLink() {
        return _link;
    }

    public void setLink(String _link) {
        this._link = _link;
    }

    public String getImage() {
        return _Image;
    }

    public void setImage(String _Image) {
        this._Image = _Image;
    }
}
