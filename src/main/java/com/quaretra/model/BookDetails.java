/*
 * Describes one book row of tbl_bookDetails for ORMLite and can also be passed between Android
 * components as a Parcelable. The private Parcel constructor reads values in exactly the order
 * writeToParcel writes them: id, title, author, a published byte, pageCount, publisher, language,
 * coverUrl. Changing one side without the other shifts every later value.
 */
package com.quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import android.os.Parcel;
import android.os.Parcelable;

@DatabaseTable(tableName = "tbl_bookDetails")
public class BookDetails implements Parcelable {
    /**
     * createFromParcel hands the Parcel to the private constructor; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<BookDetails> CREATOR = new Creator<BookDetails>() {
        @Override
        public final BookDetails createFromParcel(Parcel parcel) {
            return new BookDetails(parcel);
        }

        @Override
        public final BookDetails[] newArray(int size) {
            return new BookDetails[size];
        }
    };
    @DatabaseField(canBeNull = false, generatedId = true, columnName = "tableID")
    private int id;
    @DatabaseField(columnName = "tableName")
    public String title;
    @DatabaseField
    private String coverUrl;
    @DatabaseField
    public String publisher;
    /**
     * language is stored in the intro column and author in bookName; fields with no columnName,
     * such as coverUrl, use the field name as the column.
     */
    @DatabaseField(columnName = "intro")
    public String language;
    @DatabaseField(columnName = "bookName")
    public String author;
    @DatabaseField
    private int pageCount;
    @DatabaseField
    private boolean isPublished;

    /**
     * ORMLite creates instances through this no-argument constructor before it fills the annotated
     * fields.
     */
    public BookDetails() {}

    private BookDetails(Parcel parcel) {
        this.id = parcel.readInt();
        this.title = parcel.readString();
        this.author = parcel.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        this.isPublished = parcel.readByte() != (byte) 0;
        this.pageCount = parcel.readInt();
        this.publisher = parcel.readString();
        this.language = parcel.readString();
        this.coverUrl = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.author);
        parcel.writeByte(this.isPublished ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.pageCount);
        parcel.writeString(this.publisher);
        parcel.writeString(this.language);
        parcel.writeString(this.coverUrl);
    }
}
