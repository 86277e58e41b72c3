// Replacement for QRGen's android module (net.glxn.qrgen:android), which no registry serves. It
// builds on the served QRGen core's AbstractQRCode (sizes, image type, stream()) and zxing's
// QRCodeWriter for the matrix, and draws the matrix into an Android Bitmap, written out as JPEG
// for ImageType.JPG and as PNG otherwise.
package net.glxn.qrgen.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.glxn.qrgen.core.AbstractQRCode;
import net.glxn.qrgen.core.exception.QRGenerationException;
import net.glxn.qrgen.core.image.ImageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class QRCode extends AbstractQRCode {

  private final String text;

  private QRCode(String text) {
    this.text = text;
    qrWriter = new QRCodeWriter();
  }

  public static QRCode from(String text) {
    return new QRCode(text);
  }

  public Bitmap bitmap() {
    try {
      BitMatrix matrix = createMatrix(text);
      int width = matrix.getWidth();
      int height = matrix.getHeight();
      int[] pixels = new int[width * height];
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        }
      }
      return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    } catch (WriterException e) {
      throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
    }
  }

  @Override
  protected void writeToStream(OutputStream stream) throws IOException, WriterException {
    Bitmap.CompressFormat format =
        imageType == ImageType.JPG ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
    if (!bitmap().compress(format, 100, stream)) {
      throw new IOException("Could not write the QR image");
    }
  }

  @Override
  public File file() {
    return file("QRCode");
  }

  @Override
  public File file(String name) {
    try {
      File file = createTempFile(name);
      try (FileOutputStream out = new FileOutputStream(file)) {
        writeToStream(out);
      }
      return file;
    } catch (Exception e) {
      throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
    }
  }
}
