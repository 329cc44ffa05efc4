/*
 * ORMLite entity for tbl_tirmidhi that meets the HadithBase contract through getters and setters
 * over fields whose names match neither the columns nor the accessors. Reads and writes go through
 * the database helper, which fills these fields from the annotated columns. The favourite flag
 * lives in the isBookmark column and the bookmarked flag in isTag. markRead only ever sets the
 * field stored as isNote.
 */
package com.quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Maps rows of tbl_tirmidhi. Each field names its table column in columnName.
 */
@DatabaseTable(tableName = "tbl_tirmidhi")
public class TirmidhiHadith extends HadithBase
{
 /**
  * generatedId lets the database assign indexID on insert; ORMLite writes the new key back into
  * this field.
  */
 @DatabaseField(canBeNull = false, generatedId = true, columnName = "indexID")
 private int number;
 @DatabaseField(columnName = "bookName")
 private String title;
 @DatabaseField(columnName = "chapterName")
 private String body;
 @DatabaseField(columnName = "chapterNumber")
 private String chapterTitle;
 @DatabaseField(columnName = "hadithNumber")
 private String chapterName;
 @DatabaseField(columnName = "hadith")
 private String summary;
 /**
  * isFavorite and setFavorite use this column, not isTag, which backs isBookmarked.
  */
 @DatabaseField(columnName = "isBookmark")
 private boolean favorite;
 @DatabaseField(columnName = "isTag")
 private boolean bookmarked;
 /**
  * Only markRead writes this field, and only to true; nothing here clears it.
  */
 @DatabaseField(columnName = "isNote")
 private boolean deleted;

 /**
  * ORMLite builds rows through this no-argument constructor before filling the fields.
  */
 public TirmidhiHadith()
 {
 }

 /**
  * The shared accessors use differently named fields: Arabic text is title, English text is body,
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
 public final void setBookmarked(boolean bookmarked)
 {
  this.bookmarked = bookmarked;
 }

 @Override
 public final void setChapterTitle(String chapterTitle)
 {
  this.chapterTitle = chapterTitle;
 }

 @Override
 public final void setEnglishText(String englishText)
 {
  body = englishText;
 }

 @Override
 public final void setFavorite(boolean favorite)
 {
  this.favorite = favorite;
 }

 @Override
 public final void setHadithTitle(String hadithTitle)
 {
  chapterName = hadithTitle;
 }

 /**
  * Overwrites the key the database generated, so a later update targets the row with this id.
  */
 @Override
 public final void setId(int id)
 {
  number = id;
 }

 @Override
 public final void setReference(String reference)
 {
  summary = reference;
 }
}
