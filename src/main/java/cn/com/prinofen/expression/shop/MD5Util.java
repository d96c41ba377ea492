/*
 * Computes MD5 digests of a string or of a file's contents and returns them as 32 lowercase hex
 * characters.
 */
package cn.com.prinofen.expression.shop;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，以小写十六进制字符串返回。
 */
public class MD5Util
{
    public static String getMD5String(String s)
    {
        MessageDigest md = newDigest();
        try
        {
            // Hashes the UTF-8 bytes so the same text gives the same digest on any device; the
            // platform charset is used only if UTF-8 is refused.
            md.update(s.getBytes("UTF-8"));
        }
        catch (IOException e)
        {
            md.update(s.getBytes());
        }
        return toHex(md.digest());
    }

    public static String getFileMD5String(File file) throws IOException
    {
        MessageDigest md = newDigest();
        InputStream in = new FileInputStream(file);
        try
        {
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB blocks so a large file never sits in memory whole; the loop stops once
            // read returns -1 at the end of the file.
            while ((n = in.read(buffer)) > 0)
            {
                md.update(buffer, 0, n);
            }
        }
        finally
        {
            // Closing in finally releases the file even when a read fails; that IOException still
            // reaches the caller.
            in.close();
        }
        return toHex(md.digest());
    }

    private static MessageDigest newDigest()
    {
        try
        {
            return MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            // Every Java platform must provide MD5, so the checked exception becomes an unchecked
            // one.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes)
        {
            // Masking with 0xff makes the byte unsigned, so -1 prints as ff; %02x keeps the
            // leading zero, e.g. 10 gives 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
