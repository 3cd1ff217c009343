/*
 * Plain data holder for a link card: display text, summary, creation time, object type, an image
 * with its size, and an audio stream with its duration.
 */
package com.lorvelix.components.common.network.data;

public class LinkCard {
    public String display_name;
    public String summary;
    public String create_at;
    public String object_type;
    public Image image;
    public Stream stream;

    /**
     * Inner, non-static classes, so each Image and Stream is tied to an enclosing LinkCard
     * instance.
     */
    public class Image {
        public String url;
        public int height;
        public int width;
    }

    public class Stream {
        public String url;
        public long duration;
    }

    public LinkCard() {
    }

    /**
     * Builds both nested objects from the flat arguments and always sets object_type to pic; the
     * no-argument constructor leaves image and stream null.
     */
    public LinkCard(String display_name, String image_url, int image_width, int image_height, String summary, long audio_duration, String audio_url, String create_at) {
        this.image = new Image();
        this.image.height = image_height;
        this.image.width = image_width;
        this.image.url = image_url;

        this.stream = new Stream();
        this.stream.duration = audio_duration;
        this.stream.url = audio_url;
        this.display_name = display_name;
        this.summary = summary;
        this.create_at = create_at;
        this.object_type = "pic";
    }

}
