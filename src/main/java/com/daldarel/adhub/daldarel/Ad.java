package com.daldarel.adhub.daldarel;

/**
 * One entry of the ad list: the promoted app's package, the countries it targets (comma-separated,
 * or "all") and the texts and images of its native ad.
 */
public class Ad {
  public String ad_package;
  public String ad_country;
  public String ad_title;
  public String ad_descr;
  public String ad_cta;
  public String ad_img;
  public String ad_img_icon;
}
