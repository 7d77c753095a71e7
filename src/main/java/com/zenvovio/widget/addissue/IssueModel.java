/*
 * Serializable record of one problem entry: a Comment with text and/or a voice file path, a list
 * of media, and a Location pairing a point with a blueprint. Only getters and setters, with no
 * checks, so any part may stay null until set.
 */
package com.zenvovio.widget.addissue;

import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.rpsdk.widgetvo.Point;

import java.io.Serializable;
import java.util.List;

/**
 * What AddIssueFragment collected: the comment (text or voice file), the media and the position
 * marked on a floor plan.
 */
public class IssueModel implements Serializable {
    private Comment comment;
    /**
     * Serializing the model needs both the list implementation and its elements to be
     * serializable.
     */
    private List<Media> mediaList;
    private Location location;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Comment and Location are inner, not static, classes: each must be created through an
     * IssueModel instance (model.new Comment()), holds a reference to it, and serializes that
     * outer model along with itself.
     */
    public class Comment implements Serializable {
        private String comment;
        private String voiceFilePath;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getVoiceFilePath() {
            return voiceFilePath;
        }

        public void setVoiceFilePath(String voiceFilePath) {
            this.voiceFilePath = voiceFilePath;
        }
    }

    public class Location implements Serializable {
        /**
         * Must be serializable for a Location to serialize.
         */
        private Point point;
        private Blueprint blueprint;

        public Point getPoint() {
            return point;
        }

        public void setPoint(Point point) {
            this.point = point;
        }

        public Blueprint getBlueprint() {
            return blueprint;
        }

        public void setBlueprint(Blueprint blueprint) {
            this.blueprint = blueprint;
        }
    }
}
