/*
 * A FileProvider subclass with no added behaviour; only its own class name sets it apart.
 */
package com.fendatro.advert.provider;

import android.support.v4.content.FileProvider;

public class WzAdvertFileProvider extends FileProvider {
}
