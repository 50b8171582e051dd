/*
 * Standard own-ad parameters; all fields and accessors come from WzAdParams.
 */
package com.fendatro.media;

import com.fendatro.advert.common.data.WzAdParams;

public class StandardParams  extends WzAdParams implements Cloneable{

}
