package com.quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Maps rows of tbl_tirmidhi. ORMLite takes column names from the field names, so renaming a field
 * changes which column is read.
 */
@DatabaseTable(tableName = "tbl_tirmidhi")
public class TirmidhiHadith extends HadithBase
{
 /**
  * The database assigns this id on insert. getId and setId read and write it.
  */
 @DatabaseField(canBeNull = false, generatedId = true)
 private int number;
 @DatabaseField
 private String title;
 @DatabaseField
 private String body;
 @DatabaseField
 private String chapterTitle;
 @DatabaseField
 private String chapterName;
 @DatabaseField
 private String summary;
 @DatabaseField
 private boolean favorite;
 @DatabaseField
 private boolean bookmarked;
 @DatabaseField
 private boolean deleted;

 public TirmidhiHadith()
 {
 }

 /**
  * The shared accessors use differently named columns: Arabic text is title, English text is body,
  * hadith title is chapterName, reference is summary.
  */
 @Override
 public final String getArabicText()
 {
  return title;
 }

 @Override
 public final String getChapterTitle()
 {
  return chapterTitle;
 }

 @Override
 public final String getEnglishText()
 {
  return body;
 }

 @Override
 public final String getHadithTitle()
 {
  return chapterName;
 }

 @Override
 public final int getId()
 {
  return number;
 }

 @Override
 public final String getReference()
 {
  return summary;
 }

 @Override
 public final boolean isBookmarked()
 {
  return bookmarked;
 }

 @Override
 public final boolean isFavorite()
 {
  return favorite;
 }

 @Override
 public final void markRead()
 {
  deleted = true;
 }

 @Override
 public final void setBookmarked(boolean flag)
 {
  bookmarked = flag;
 }

 @Override
 public final void setChapterTitle(String s)
 {
  chapterTitle = s;
 }

 @Override
 public final void setEnglishText(String s)
 {
  body = s;
 }

 @Override
 public final void setFavorite(boolean flag)
 {
  favorite = flag;
 }

 @Override
 public final void setHadithTitle(String s)
 {
  chapterName = s;
 }

 @Override
 public final void setId(int i)
 {
  number = i;
 }

 @Override
 public final void setReference(String s)
 {
  summary = s;
 }
}
