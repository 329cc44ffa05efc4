/*
 * Plain holder of a tag, body text and title that HadithListAdapter shows as one row.
 */
package com.quaretra.adapter;

public final class HadithItem
{
 public String tag;
 public String text;
 public String title;

 public HadithItem()
 {
 }
}
