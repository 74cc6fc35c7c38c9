/*
 * Builds a strip of 200x200 thumbnails from a video. After setSourceUri and setEndTime are
 * chained, execute starts a background task that grabs a frame every 1500 ms of video. Each frame
 * is center-cropped to a square, scaled onto one reused 200x200 canvas, and stored as a
 * PNG-decoded copy. The list is published into frames after every grab, with currentIndex pointing
 * at the newest entry, so readers can follow progress. The running flag, cleared by cancel, stops
 * the loop and releases the single MediaMetadataRetriever that the task shares.
 */
package app.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;

import app.com.gradientview.custom.editor.customview.DiscoVideoMaker_Editor_TimelineView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ThumbnailExtractor {

    ExtractTask task;
    /**
     * Cuts the largest centered square out of the bitmap. Any exception, including a null bitmap
     * failing on getWidth, makes it return null instead of throwing.
     */
    public Bitmap cropSquare(Bitmap srcBmp){
        Bitmap dstBmp;
        try {
            int width = srcBmp.getWidth();
            int height = srcBmp.getHeight();



            float scaleHeight = (float)200/(float)height;
            float scaleWidth = (float)((int)((float)200 * ((float) width/ (float) height)))/(float)width;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            // For landscape or square input the side is the height. For example, 1920x1080 gives x
            // = 960 - 540 = 420, y = 0, and a 1080x1080 result.
            if (width >= height) {

                dstBmp = Bitmap.createBitmap(
                        srcBmp,
                        srcBmp.getWidth()/2 - srcBmp.getHeight()/2,
                        0,
                        srcBmp.getHeight(),
                        srcBmp.getHeight()
                        );

            }else{


                // For portrait input the side is the width. For example, 720x1280 gives x = 0, y =
                // 640 - 360 = 280, and a 720x720 result.
                dstBmp = Bitmap.createBitmap(
                        srcBmp,
                        0,
                        srcBmp.getHeight()/2 - srcBmp.getWidth()/2,
                        srcBmp.getWidth(),
                        srcBmp.getWidth()
                        );
            }

            // The source is recycled here, so callers must use only the returned bitmap
            // afterwards.
            srcBmp.recycle();

            return dstBmp;
        }catch (Exception ignored){}
        return null;
    }
    /**
     * Runs extraction off the main thread and keeps no state of its own; it reads and writes the
     * outer extractor's fields.
     */
    public class ExtractTask extends AsyncTask<Context, Void, Void> {


        @Override
        protected Void doInBackground(Context... contexts) {
            // A cancel that arrives before the task starts ends it here, before any source is
            // opened.
            if(!running)return null;
            // contexts[0] is the context passed by startExtraction, and the source URI must
            // already be set.
            retriever.setDataSource(contexts[0], getSourceUri());
            Bitmap selected = retriever.getFrameAtTime();

            selected = cropSquare(selected);
            // A first frame that cannot be decoded leaves the timeline without thumbnails.
            if (selected == null) {
                try { retriever.release(); } catch (Exception ignored) {}
                return null;
            }

            // After a successful crop the frame is square, so ratio is 1. That makes dstWidth 200
            // and the step 1500.
            float ratio = (float)selected.getWidth() / (float)selected.getHeight();
            int dstWidth = (int) (200* ratio);

            // The loop counter is in milliseconds, because getFrameAtTime takes microseconds and
            // gets i * 1000. With endTime 6000, frames come from 0, 1500, 3000, 4500 and 6000 ms,
            // five in all.
            long timeInterval= (long) (ratio*1500);
            Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);

            Canvas clearCanvas = new Canvas(bmp);
            Paint clear = new Paint();
            clear.setColor(Color.BLACK);
            clear.setStyle(Paint.Style.FILL);
            ArrayList<Bitmap> list=new ArrayList<>();
            // Paints the canvas black once before the first frame is drawn over it.
            clearCanvas.drawRect(new Rect(0,0, 200, 200), clear);



            for(long i=0; i <= getEndTime();i+=timeInterval){
                try {
                    // Checked on every step, so a cancel stops extraction at the next frame and
                    // still releases the retriever.
                    if(!running) {
                        retriever.release();
                        return null;
                    }
                    System.gc();
                    Bitmap bitmap = cropSquare(retriever.getFrameAtTime(i * 1000));
                    clear.setColor(Color.WHITE);

                    clearCanvas.drawBitmap(
                            bitmap,new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight()),
                            new Rect(0, 0, dstWidth, 200),
                            clear);

                    // bmp is overwritten on the next step, so a PNG round trip turns its current
                    // pixels into a separate bitmap for the list.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG,100,stream);
                    byte[] byteArray = stream.toByteArray();
                    list.add(BitmapFactory.decodeStream(new ByteArrayInputStream(byteArray)));
                    // Publishes the same growing list after each frame and points currentIndex at
                    // its last entry.
                    setFrames(list);
                    setCurrentIndex(list.size()-1);
                }catch (Exception ignored){}
            }
            selected.recycle();
            try { retriever.release(); } catch (Exception ignored) {}
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    MediaMetadataRetriever retriever;
    private final Context context;
    private long startTime,endTime,offset,interval;
    private Uri sourceUri;
    private final float zoom =1;
    private String path;
    private DiscoVideoMaker_Editor_TimelineView timeline;
    List<Bitmap> frames;
    private Bitmap thumbnail;
    public boolean running;
    int currentIndex;
    /**
     * Creates one retriever and one AsyncTask. An AsyncTask can execute only once, so each
     * extractor runs a single extraction.
     */
    public ThumbnailExtractor(Context context,String path){
        retriever = new MediaMetadataRetriever();
        running=true;
        frames = new ArrayList<>();
        currentIndex=0;
        this.context=context;
        this.path=path;
        task = new ExtractTask();
    }
    /**
     * Clears running first, so the loop stops on its own even if the interrupt from cancel(true)
     * is not acted on.
     */
    public void cancel(){
        running=false;
        task.cancel(true);

    }
    /**
     * A second execution on the same task throws IllegalStateException, which is swallowed here.
     */
    public void startExtraction( ){
        try {
            task.execute(context);
        } catch (Exception ex) {
        }
    }
    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }











    public List<Bitmap> getFrames() {
        return frames;
    }


    public long getOffset() {
        return offset;
    }

    /** The whole video's length. */
    public long getDuration() {
        return endTime;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Starts the background task and returns this, so it can end a setter chain.
     */
    public ThumbnailExtractor execute() {
        startExtraction();

        return this;
    }


    public ThumbnailExtractor setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public ThumbnailExtractor setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public ThumbnailExtractor setSourceUri(Uri sourceUri) {
        this.sourceUri = sourceUri;
        return this;
    }

    public ThumbnailExtractor setTimeline(DiscoVideoMaker_Editor_TimelineView timeline) {
        this.timeline = timeline;
        return this;
    }

    public ThumbnailExtractor setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public ThumbnailExtractor setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    /**
     * Unlike the other setters it returns nothing; the task calls it to replace the list after
     * every frame.
     */
    public void setFrames(List<Bitmap> frames) {
        this.frames = frames;


    }

    public ThumbnailExtractor setOffset(long offset) {
        this.offset = offset;
        return this;
    }

    public ThumbnailExtractor setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public static ArrayList<Bitmap> cachedFrames = new ArrayList<>();


}
