/*
 * Holds one banner's display settings and image list as read from JSON, and can merge several
 * banners into one. The merging constructor skips null banners and banners whose filtered images
 * are empty. From the rest it takes the first non-empty dot colour and height, joins every
 * non-empty ID, and gathers images without repeating an image value, then sorts them by priority.
 * Images pass through ContentFilter whenever they are read through getImages. Image records each
 * value into its filter data as it is set, and ImagePriorityComparator orders images by ascending
 * priority.
 */
package com.cyrolor.framework.nnhomescreens.banners.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyrolor.framework.nnbase.contentfilter.FilterableContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import telemetry.CollectionUtils;
import contentfilter.ContentFilter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Banner implements Serializable{

    private static final long serialVersionUID = 12345L;

    private String dotColour;

    private String height;

    private String ID;

    @JsonProperty("Width")
    private String width;

    private List<Image> images;

    @JsonProperty("DotColour")
    public String getDotColour() {
        return dotColour;
    }

    @JsonProperty("Height")
    public String getHeight() {
        return height;
    }

    @JsonProperty("ID")
    public String getID() {
        return ID;
    }

    @JsonProperty("Images")
    public List<Image> getImages() {
        // Returns the stored list as passed through ContentFilter on this call, not the raw list
        // given to setImages or built by the merging constructor.
        return ContentFilter.getInstance().filterContent(images);
    }

    @JsonProperty("Width")
    public String getWidth() {
        return width;
    }

    @JsonProperty("DotColour")
    public void setDotColour(String dotColour) {
        this.dotColour = dotColour;
    }

    @JsonProperty("Height")
    public void setHeight(String height) {
        this.height = height;
    }

    @JsonProperty("ID")
    public void setID(String ID) {
        this.ID = ID;
    }

    @JsonProperty("Images")
    public void setImages(List<Image> images) {
        this.images = images;
    }

    @JsonProperty("Width")
    public void setWidth(String width) {
        this.width = width;
    }


    public Banner(){}


    /**
     * With a null or empty list every field stays null. A list with no usable banner instead
     * yields empty strings and an empty image list.
     */
    public Banner(List<Banner> banners){

        if(!CollectionUtils.isEmpty(banners)){

            List<Banner> validBanners = new ArrayList<>();

            // A banner counts as valid only if its images are non-empty after filtering, so a
            // banner whose images are all filtered out is dropped.
            for(Banner banner : banners){
                if(banner != null && !CollectionUtils.isEmpty(banner.getImages())){
                    validBanners.add(banner);
                }
            }

            // Starts as "" so the result is never null once input exists. The first valid banner
            // with a non-empty colour wins: colours null, "", "#fff" give "#fff".
            dotColour = "";
            for(Banner banner : validBanners){
                if(!TextUtils.isEmpty(banner.dotColour)){
                    dotColour = banner.getDotColour();
                    break;
                }
            }

            // Uses the same first-non-empty rule as the dot colour.
            height = "";
            for(Banner banner : validBanners){
                if(!TextUtils.isEmpty(banner.height)){
                    height = banner.getHeight();
                    break;
                }
            }

            //Concat all IDs into one string
            ID = "";
            // Each non-empty ID is followed by "_", so IDs "a", null, "b" give "a_b_", with the
            // trailing separator kept.
            for(Banner banner : validBanners){
                if(!TextUtils.isEmpty(banner.getID())){
                    ID = ID.concat(banner.getID().concat("_"));
                }
            }

            images = new ArrayList<>();
            for(Banner banner : validBanners){
                // Reads each banner's filtered images, so the merged list holds only images the
                // filter passed at this point.
                for(Image image : banner.getImages() ){
                    //Check that it is not already contained
                    boolean contains = false;
                    for(Image image1 : images){
                        // Duplicates are matched on the image value alone. TextUtils.equals treats
                        // two nulls as equal, so only the first image with no value is kept.
                        if(TextUtils.equals(image.getImg(), image1.getImg())){
                            contains = true;
                            continue;
                        }
                    }

                    // The first occurrence wins, so an image's priority and other values come from
                    // the earliest banner that carried it.
                    if(!contains) {
                        images.add(image);
                    }
                }
            }
            //order images based on priority
            Collections.sort(images, new ImagePriorityComparator());

        }

    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Image extends FilterableContent implements Serializable{

        private static final long serialVersionUID = 123456L;

        @JsonProperty("action")
        public void setAction(String action){
            addFilterValue("Action",action);
            this.action = action;
        }

        @JsonProperty("endTime")
        public void setEndTime(String endTime){
            addFilterValue("EndTime",endTime);
            this.endTime = endTime;
        }

        @JsonProperty("height")
        public void setHeight(int height){
            addFilterValue("Height",height);
            this.height = height;
        }

        @JsonProperty("imageURL")
        public void setImageUrl(String imageUrl){
            addFilterValue("ImageURL",imageUrl);
            this.imageUrl = imageUrl;
        }

        @JsonProperty("image")
        public void setImg(String img){
            addFilterValue("Image",img);
            this.img = img;
        }

        @JsonProperty("priority")
        public void setPriority(int priority){
            addFilterValue("Priority",priority);
            this.priority = priority;
        }

        @JsonProperty("startTime")
        public void setStartTime(String startTime){
            addFilterValue("StartTime",startTime);
            this.startTime = startTime;
        }


        //Setters for the capitalised keys
        @JsonProperty("Action")
        public void setOldAction(String action){
            // Each capitalised JSON key goes through the matching lower-case setter, so both
            // spellings record filter values the same way.
            setAction(action);
        }
        @JsonProperty("EndTime")
        public void setOldEndTime(String endTime){
            setEndTime(endTime);
        }
        @JsonProperty("Height")
        public void setOldHeight(int height){
            setHeight(height);
        }

        @JsonProperty("Image")
        public void setOldImage(String img){
            // Both "Image" and "Img" end in setImg, as does "image".
            setImg(img);
        }

        @JsonProperty("Img")
        private void setOldImg(String img){
            setImg(img);
        }

        @JsonProperty("ImageURL")
        public void setOldImageURL(String imageUrl){
            setImageUrl(imageUrl);
        }

        @JsonProperty("Priority")
        public void setOldPriority(int priority){
            setPriority(priority);
        }

        @JsonProperty("StartTime")
        public void setOldStartTime(String startTime){
            setStartTime(startTime);
        }


        @JsonProperty("Action")
        private String action;

        @JsonProperty("EndTime")
        private String endTime;

        @JsonProperty("Height")
        private int height;

        @JsonProperty("imageURL")
        private String imageUrl;

        @JsonProperty("Img")
        private String img;

        @JsonProperty("Priority")
        private int priority;

        @JsonProperty("StartTime")
        private String startTime;


        @JsonIgnore
        public String getAction() {
            return action;
        }

        @JsonIgnore
        public String getEndTime() {
            return endTime;
        }

        @JsonIgnore
        public int getHeight() {
            return height;
        }

        @JsonIgnore
        public String getImageUrl() {
            return imageUrl;
        }

        @JsonIgnore
        public String getImg() {
            return img;
        }

        @JsonIgnore
        public int getPriority() {
            return priority;
        }

        @JsonIgnore
        public String getStartTime() {
            return startTime;
        }


    }

    /**
     * Orders images by ascending priority, so priority 1 sorts before 2. Collections.sort is
     * stable, so images of equal priority keep their merge order.
     */
    public static class ImagePriorityComparator implements Comparator<Image>{

        @Override
        public int compare(Image o1, Image o2) {

            // The ints are widened to double and compared directly, returning -1, 1 or 0, so no
            // subtraction can overflow for far-apart values.
            double priority1 = o1.getPriority();
            double priority2 = o2.getPriority();

            if(priority1 < priority2){
                return -1;
            }
            else if (priority1 > priority2){
                return 1;
            }

            return 0;
        }

    }

}
