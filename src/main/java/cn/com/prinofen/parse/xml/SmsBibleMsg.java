/*
 * A message value with a verse, a reference and chapter, book and version numbers that can be sent
 * through an Android Parcel. writeToParcel and the CREATOR's readFromParcel form a pair that must
 * use the same field order.
 */
package cn.com.prinofen.parse.xml;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsBibleMsg implements Parcelable
{
    private String verse;
    
    private String reference;
    
    private int chapter;
    
    private int book;
    
    private int version;
    
    public String getVerse()
    {
        return verse;
    }
    
    public void setVerse(String verse)
    {
        this.verse = verse;
    }
    
    public String getReference()
    {
        return reference;
    }
    
    public void setReference(String reference)
    {
        this.reference = reference;
    }
    
    public int getChapter()
    {
        return chapter;
    }
    
    public void setChapter(int chapter)
    {
        this.chapter = chapter;
    }
    
    public int getBook()
    {
        return book;
    }
    
    public void setBook(int book)
    {
        this.book = book;
    }
    
    public int getVersion()
    {
        return version;
    }
    
    public void setVersion(int version)
    {
        this.version = version;
    }
    
    /** {@inheritDoc} */
    
    public int describeContents()
    {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }
    
    /** {@inheritDoc} */
    
    public void writeToParcel(Parcel dest, int flags)
    {
        // Fields go out in the order verse, reference, chapter, book, version. readFromParcel reads them
        // back in that same order, so both sides must change together.
        dest.writeString(this.verse);
        dest.writeString(this.reference);
        dest.writeInt(this.chapter);
        dest.writeInt(this.book);
        dest.writeInt(this.version);
    }
    
    /**
     * The static CREATOR field is how the platform rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<SmsBibleMsg> CREATOR = new Parcelable.Creator<SmsBibleMsg>() {
        
        public SmsBibleMsg createFromParcel(Parcel in)
        {
            // Builds a new instance from the parcel through readFromParcel below.
            return readFromParcel(in);
        }
        
        public SmsBibleMsg[] newArray(int size)
        {
            return createArray(size);
        }
        
        public SmsBibleMsg readFromParcel(Parcel parcel)
        {
            // Reads the five fields in exactly the order writeToParcel wrote them. Any mismatch
            // would shift every value read after it.
            SmsBibleMsg smsBibleMsg = new SmsBibleMsg();
            // The fields are set directly rather than through setters.
            smsBibleMsg.verse = parcel.readString();
            smsBibleMsg.reference = parcel.readString();
            smsBibleMsg.chapter = parcel.readInt();
            smsBibleMsg.book = parcel.readInt();
            smsBibleMsg.version = parcel.readInt();
            return smsBibleMsg;
        }
        
        public SmsBibleMsg[] createArray(int size)
        {
            return null;
        }
    };
    
}
