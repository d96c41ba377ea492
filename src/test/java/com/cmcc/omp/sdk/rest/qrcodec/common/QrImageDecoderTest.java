package com.cmcc.omp.sdk.rest.qrcodec.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A picture of a QR code (the one UserLogic.doAnalysisQRimg reads, or the camera's frame) is
 * decoded to the text it carries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrImageDecoderTest {

	@Test
	public void aPictureOfAUserCardGivesTheCardsAddress() throws Exception {
		String card = "http://qr.messenger.example/" + Base64.encodeToString("type=0&id=12345".getBytes("UTF-8"), Base64.NO_WRAP);
		QrImageDecoder decoder = new QrImageDecoder(RuntimeEnvironment.getApplication());
		assertEquals(card, decoder.decode(picture(card)));
		// a picture with no code in it
		assertNull(decoder.decode(picture(null)));
	}

	/** A QR code of the text, black on white, as a picture file read back by BitmapFactory. */
	private static Bitmap picture(String text) throws Exception {
		BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File file = File.createTempFile("qrcode", ".png");
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		return BitmapFactory.decodeFile(file.getPath());
	}
}
