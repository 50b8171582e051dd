/*
 * Holds seven string lists, five of which isEmpty and getSize treat as one group, while the IPV4
 * and IPV6 lists are only stored, returned and printed. Setters keep the caller's list reference
 * and getters hand back that same reference without copying, so a change made to a list through
 * either side shows up here too.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class CacheUrls {
    /**
     * Any of these five lists stays null until its setter runs, so every reader in this class
     * tests for null before calling size or iterating.
     */
    List<String> cacheFaces;
    List<String> cacheAdnotifys;
    List<String> cacheBdlogss;
    List<String> cacheImages;
    List<String> cachePosters;

    /**
     * Left out of isEmpty and getSize, so a holder filled only with address entries still counts
     * as empty, with a size of 0.
     */
    List<String> cacheIPV4;
    List<String> cacheIPV6;

    // Empty only when none of the domain lists holds an entry
    public boolean isEmpty(){
        if(cacheFaces != null && cacheFaces.size() > 0) return false;
        if(cacheAdnotifys != null && cacheAdnotifys.size() > 0) return false;
        if(cacheBdlogss != null && cacheBdlogss.size() > 0) return false;
        if(cacheImages != null && cacheImages.size() > 0) return false;
        if(cachePosters != null && cachePosters.size() > 0) return false;

        return true;
    }

    /**
     * Returns 0 unless all five grouped lists are non-null and non-empty; otherwise it returns the
     * smallest of their sizes. For example, sizes 3, 2, 5, 4 and 6 give 2. A false isEmpty does
     * not imply a positive size: with only cacheFaces filled, isEmpty is false but getSize is 0.
     */
    public int getSize(){
        int size = 0;
        if(cacheFaces == null || cacheFaces.size() < 1) return 0;
        if(cacheAdnotifys == null || cacheAdnotifys.size() < 1) return 0;
        if(cacheBdlogss == null || cacheBdlogss.size() < 1) return 0;
        if(cacheImages == null || cacheImages.size() < 1) return 0;
        if(cachePosters == null || cachePosters.size() < 1) return 0;

        size = Math.min(cacheFaces.size(),cacheAdnotifys.size());
        size =  Math.min(size,cacheBdlogss.size());
        size =  Math.min(size,cacheImages.size());
        size =  Math.min(size,cachePosters.size());
        return size;
    }

    public List<String> getCacheFaces() {
        return cacheFaces;
    }

    public void setCacheFaces(List<String> cacheFaces) {
        this.cacheFaces = cacheFaces;
    }

    public List<String> getCacheAdnotifys() {
        return cacheAdnotifys;
    }

    public void setCacheAdnotifys(List<String> cacheAdnotifys) {
        this.cacheAdnotifys = cacheAdnotifys;
    }

    public List<String> getCacheBdlogss() {
        return cacheBdlogss;
    }

    public void setCacheBdlogss(List<String> cacheBdlogss) {
        this.cacheBdlogss = cacheBdlogss;
    }

    public List<String> getCacheImages() {
        return cacheImages;
    }

    public void setCacheImages(List<String> cacheImages) {
        this.cacheImages = cacheImages;
    }

    public List<String> getCachePosters() {
        return cachePosters;
    }

    public List<String> getCacheIPV4() {
        return cacheIPV4;
    }

    public void setCacheIPV4(List<String> cacheIPV4) {
        this.cacheIPV4 = cacheIPV4;
    }

    public List<String> getCacheIPV6() {
        return cacheIPV6;
    }

    public void setCacheIPV6(List<String> cacheIPV6) {
        this.cacheIPV6 = cacheIPV6;
    }

    public void setCachePosters(List<String> cachePosters) {
        this.cachePosters = cachePosters;
    }

    /**
     * Lists print in declaration order, one line each, with a space after every entry; a list never
     * set prints no entries. No newline follows the IPV6 line.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("cacheFaces has ");
        if (cacheFaces != null) for (String s: cacheFaces) {
            // A null element prints as "null" through string concatenation, and an empty list
            // leaves only the label on its line.
            sb.append(s + " ");
        }

        sb.append("\n");
        sb.append("cacheAdnotifys has ");
        if (cacheAdnotifys != null) for (String s: cacheAdnotifys) {
            sb.append(s + " ");
        }

        sb.append("\n");
        sb.append("cacheBdlogss has ");
        if (cacheBdlogss != null) for (String s: cacheBdlogss) {
            sb.append(s + " ");
        }

        sb.append("\n");
        sb.append("cacheImages has ");
        if (cacheImages != null) for (String s: cacheImages) {
            sb.append(s + " ");
        }

        sb.append("\n");
        sb.append("cachePosters has ");
        if (cachePosters != null) for (String s: cachePosters) {
            sb.append(s + " ");
        }

        sb.append("\n");
        sb.append("cacheIPV4 has ");
        if (cacheIPV4 != null) for (String s: cacheIPV4) {
            sb.append(s + " ");
        }
        sb.append("\n");
        sb.append("cacheIPV6 has ");
        if (cacheIPV6 != null) for (String s: cacheIPV6) {
            sb.append(s + " ");
        }
        return sb.toString();
    }
}
