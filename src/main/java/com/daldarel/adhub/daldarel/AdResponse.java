package com.daldarel.adhub.daldarel;

import java.util.List;

/**
 * Body of the ad list response; code 0 means the list in data is valid.
 */
public class AdResponse {
  public int code;
  public List<Ad> data;
}
