package com.SR.Adapter;

/**
 * Holds one category tile: a drawable resource id used as the thumbnail, a link, and an index that
 * is passed on when the tile is tapped. An index of -1 marks the entry as an ad slot.
 */
public class CategoryRender {
    private int _thumbnail;
    private String _link;
    private int _index;
    public CategoryRender() {
    }

    public CategoryRender(int _thumbnail, String _link, int _index) {
        this._thumbnail = _thumbnail;
        this._link = _link;
        this._index = _index;
    }

    public int getThumbnail() {
        return _thumbnail;
    }

    public void setThumbnail(int _thumbnail) {
        this._thumbnail = _thumbnail;
    }

    public String getLink() {
        return _link;
    }

    public void setLink(String _link) {
        this._link = _link;
    }

    public int getIndex() {
        return _index;
    }

    public void setIndex(int _index) {
        this._index = _index;
    }
}
