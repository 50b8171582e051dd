/*
 * Declares an empty class with no fields or methods.
 */
package com.fendatro.media;

public class WzAdRewardDelegate {

}
