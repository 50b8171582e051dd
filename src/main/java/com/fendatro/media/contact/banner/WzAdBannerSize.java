/*
 * Declares no fields or methods, so instances carry no banner size data.
 */
package com.fendatro.media.contact.banner;

public class WzAdBannerSize {
}
