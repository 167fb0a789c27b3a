/*
 * Builds sample topics, each pairing a name and an image URL drawn at random from two fixed lists
 * of twelve entries. The name and the image are drawn independently, so any name can appear with
 * any image. getRandomTopicArrayOfSize repeats that draw to fill a list. The class is
 * Serializable, so a topic can be carried wherever a Serializable value is accepted.
 */
package com.ralvivel.app.walif.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class WalifTopic implements Serializable {

    public static final String TOPIC_OBJ_KEY = "TOPIC_OBJ_KEY";

    String name;
    String imageUrl;

    /**
     * Both lists are rebuilt on each call. The two indexes come from separate draws, so a topic
     * named "Best music" (index 3) may carry the image at index 7.
     */
    public static WalifTopic getRandomTopic() {
        List<String> names = Arrays.asList(
                "Sushi lovers",
                "Hamburger mania",
                "Fun and Fun",
                "Best music",
                "Pizza and Pasta",
                "Best nights",
                "Come and Play",
                "Disco music",
                "Clubs",
                "Common places",
                "Best panorama",
                "Meat and fish"
        );

        List<String> imageUrls = Arrays.asList(
                "https://pazziperdubai.files.wordpress.com/2009/04/dubai01.jpg?w=450",
                "https://s-media-cache-ak0.pinimg.com/736x/46/fc/8d/46fc8d251b68eb249e7b2f1e0c106923.jpg",
                "http://7606-presscdn-0-74.pagely.netdna-cdn.com/wp-content/uploads/2016/04/The-Address-Downtown-Dubai-Wedding-Venue-in-Dubai-2.jpg",
                "http://www.limprenditore.com/wp-content/uploads/2015/05/dubai.jpg",
                "http://cdn-img.health.com/sites/default/files/migration/img/mag/2013/09/fall-foods-superfruit-400x400.jpg",
                "http://www.pamali.it/wp-content/uploads/pamali-bio-drink-food-cucina.jpg",
                "https://media-cdn.tripadvisor.com/media/photo-s/0b/88/f4/77/viecce-beer-food.jpg",
                "https://www.ilmangiaweb.it/immagini/aziende/2016_04/77/779008308/gallery/street-food-family-food_03.jpg",
                "http://picturekenya.com/wp-content/uploads/2011/06/Nairobi-nightlife.jpg",
                "https://static.mgmresorts.com/content/dam/MGM/luxor/nightlife/lax-nightclub/house-photography/luxor-nightlife-lax-nightclub-vanilla-ice-crowd.tif.image.600.600.high.jpg",
                "http://www.singledudetravel.com/wp-content/uploads/2015/05/colosseum_club_jakarta.jpg",
                "http://www.travelandleisure.com/sites/default/files/styles/weekend_getaways_landing_page/public/assets/images/201405-wg-dallas-nightlife-in-austin.jpg?itok=7B7t0OLZ"
        );

        // A new Random is made per call. nextInt(size) returns 0 to size-1, which for twelve
        // entries is 0–11, so get never goes out of range.
        Random rand = new Random();
        WalifTopic randomTopic = new WalifTopic();
        randomTopic.setName(names.get(rand.nextInt(names.size())));
        randomTopic.setImageUrl(imageUrls.get(rand.nextInt(imageUrls.size())));

        return randomTopic;
    }

    /**
     * A size of 0 or any negative size skips the loop and returns an empty list. Each element is
     * drawn separately, so equal name/image pairs can repeat.
     */
    public static List<WalifTopic> getRandomTopicArrayOfSize(int size) {
        List<WalifTopic> topics = new ArrayList<>();
        for(int i=0; i<size; i++) {
            topics.add(getRandomTopic());
        }

        return topics;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
