package com.oblatia.seeyoubaby.circle.controller;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.gpu.GpuDelegate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Classifies images with Tensorflow Lite.
 */
public class ImageClassifier {

    /**
     * Tag for the {@link Log}.
     */
    public static final String TAG = "ImageClassifier";

    /**
     * Initial capacity of the sorted result queue.
     */
    private static final int TOP_K = 5;

    /**
     * Dimensions of inputs.
     */
    static final int INPUT_WIDTH = 224;

    static final int INPUT_HEIGHT = 224;
    public static final String BABY_LABEL = "baby";

    public static final String CHILD_LABEL = "child";

    /**
     * Preallocated buffers for storing image data in.
     */
    private int[] pixels = new int[INPUT_HEIGHT * INPUT_WIDTH];

    /**
     * An instance of the driver class to run model inference with Tensorflow Lite.
     */
    private Interpreter interpreter;

    private GpuDelegate gpuDelegate;

    /**
     * Labels corresponding to the output of the vision model.
     */
    private List<String> labels;

    /**
     * A ByteBuffer to hold image data, to be feed into Tensorflow Lite as inputs.
     */
    private ByteBuffer imageBuffer = null;

    /**
     * Result of inferences. Dimensions depend on the dimension of labels.
     */
    private float[][] labelProbabilities = null;
    private float[][] smoothedProbabilities = null;

    private static final int MIN_COUNT = 1;
    private static final int LAYER_COUNT = 3;
    private static final int SMOOTHING_LAYERS = 3;
    /**
     * Each smoothing pass moves 40% of the way toward its input.
     */
    private static final float SMOOTHING_FACTOR = 0.4f;
    /**
     * A sorted queue with the size of TOP_K to show the highest results of the inference.
     *
     * @see #getTopLabel for more details.
     */
    private PriorityQueue<Map.Entry<String, Float>> sortedResults =
            new PriorityQueue<>(
                    TOP_K,
                    new Comparator<Map.Entry<String, Float>>() {
                        @Override
                        public int compare(Map.Entry<String, Float> lhs, Map.Entry<String, Float> rhs) {
                            // The arguments are reversed so the queue head is the highest
                            // probability.
                            return (rhs.getValue()).compareTo(lhs.getValue());
                        }
                    });

    /**
     * Static join point of the woven getSystemService call.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ImageClassifier.java", ImageClassifier.class);
        // This join point describes the getSystemService call that is routed through AspectjUtil
        // in the constructor.
        joinPointStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 84);
    }

    public ImageClassifier(Context context) throws IOException {

        // Loads the model.
        Interpreter.Options interpreterOptions = new Interpreter.Options();
        // Checks if GPU is supported.
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, context, "activity");
        // The activity manager is fetched through the aspect closure, which ends in
        // fetchSystemService.
        ActivityManager activityManager;
        try {
            activityManager = (ActivityManager) AspectjUtil.aspectOf().location(new SystemServiceClosure(new Object[]{this, context, Context.ACTIVITY_SERVICE, joinPoint}).linkClosureAndJoinPoint(4112));
        } catch (Throwable throwable) {
            throw new IOException(throwable);
        }
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // 0x30001 is the encoding of OpenGL ES 3.1 in reqGlEsVersion; the GPU delegate is added
        // only at that level or higher.
        final boolean supported = configurationInfo.reqGlEsVersion >= 0x30001;
        if (supported) {
            // Use GPU delegation.
            gpuDelegate = new GpuDelegate();
            interpreterOptions.addDelegate(gpuDelegate);
        }
        // Throws IOException if the model file is missing from the files directory.
        interpreter = new Interpreter(loadModelFile(context), interpreterOptions);

        // Loads the label list.
        labels = loadLabels();

        // Creates the input tensor.
        imageBuffer =
                ByteBuffer.allocateDirect(INPUT_WIDTH * INPUT_HEIGHT * 3 * 4);
        // 224*224 pixels * 3 channels * 4 bytes per float gives 602112 bytes, in native byte order
        // as the interpreter expects.
        imageBuffer.order(ByteOrder.nativeOrder());

        // Creates the output arrays.
        labelProbabilities = new float[1][labels.size()];
        // One row per smoothing layer; every value starts at 0, so early smoothed outputs are
        // pulled toward 0.
        smoothedProbabilities = new float[LAYER_COUNT][labels.size()];

        Log.d(TAG, "Created a Tensorflow Lite Image Classifier.");
    }

    static final Object fetchSystemService(ImageClassifier classifier, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Returns the fixed label list.
     */
    private List<String> loadLabels() {
        List<String> list = new ArrayList<>();
        // The order must match the model's output indices; labelProbabilities[0][i] belongs to
        // labels.get(i).
        list.add("adult");
        list.add("baby");
        list.add("child");
        list.add("groupphoto");
        list.add("other");
        return list;
    }

    /**
     * Loads input image, and applys preprocessing.
     */
    private void convertBitmapToByteBuffer(Bitmap bitmap) {
        if (imageBuffer == null) {
            return;
        }
        imageBuffer.rewind();

        // The bitmap must be exactly 224x224, or the loop below reads unfilled or stale pixels.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The caller's bitmap is recycled here and must not be used after classify.
        bitmap.recycle();
        // Convert the image to floating point.
        long startTime = SystemClock.uptimeMillis();
        int pixel = 0;
        for (int i = 0; i < INPUT_HEIGHT; ++i) {
            for (int j = 0; j < INPUT_WIDTH; ++j) {
                final int val = pixels[pixel++];
                // Writes R, G and B scaled to 0..1; the alpha byte is dropped.
                imageBuffer.putFloat((((val >> 16) & 0xFF)) / 255.0f);
                imageBuffer.putFloat((((val >> 8) & 0xFF)) / 255.0f);
                imageBuffer.putFloat(((val & 0xFF)) / 255.0f);
            }
        }
        long endTime = SystemClock.uptimeMillis();
    }

    /**
     * Gets the name of the top-1 prediction class.
     */
    private String getTopLabel() {
        sortedResults.clear();
        for (int i = 0; i < labels.size(); ++i) {
            // Rebuilds the queue for each call; only the head entry is used.
            sortedResults.add(new AbstractMap.SimpleEntry<>(labels.get(i), labelProbabilities[0][i]));
        }
        Map.Entry<String, Float> label = sortedResults.peek();
        if (label != null) {
            return label.getKey();
        }
        return "";
    }

    /**
     * Runs inference and returns the classification results.
     */
    String classify(Bitmap bitmap) {
        if (interpreter == null) {
            Log.e(TAG, "Image classifier has not been initialized; Skipped.");
            return "Uninitialized Classifier.";
        }

        // Preprocess the image data from 0-255 int to normalized float based on the provided parameters.
        long startTime = SystemClock.uptimeMillis();
        convertBitmapToByteBuffer(bitmap);
        interpreter.run(imageBuffer, labelProbabilities);

        long endTime = SystemClock.uptimeMillis();
        return getTopLabel();
    }

    /**
     * Three cascaded exponential moving averages. One input of 1.0 from 0 gives 0.4, 0.16 and
     * 0.064 across the layers.
     */
    void smoothProbabilities() {
        int length = labels.size();

        //计算
        for (int i = 0; i < length; i++) {
            smoothedProbabilities[0][i] += (labelProbabilities[0][i] - smoothedProbabilities[0][i]) * SMOOTHING_FACTOR;
        }

        for (int i = 1; i < LAYER_COUNT; i++) {
            // update
            for (int j = 0; j < length; j++) {
                smoothedProbabilities[i][j] += (smoothedProbabilities[i - 1][j] - smoothedProbabilities[i][j]) * SMOOTHING_FACTOR;

            }
        }

        for (int j = 0; j < length; j++) {
            // Overwrites the raw output with the last layer, so getTopLabel afterwards ranks the
            // smoothed values.
            labelProbabilities[0][j] = smoothedProbabilities[LAYER_COUNT - 1][j];
        }
    }

    /**
     * Closes tflite to release resources.
     */
    public void close() {
        if (interpreter != null) {
            interpreter.close();
        }
        if (gpuDelegate != null) {
            gpuDelegate.close();
        }
        // Nulling the interpreter makes later classify calls return the uninitialized message
        // instead of running.
        interpreter = null;
        gpuDelegate = null;
    }

    /**
     * Memory-maps the model file in the app's files directory.
     */
    private MappedByteBuffer loadModelFile(Context context) throws IOException {
        File file = new File(context.getFilesDir(), "human1_2.lite");
        FileInputStream inputStream = new FileInputStream(file);
        try {
            FileChannel fileChannel = inputStream.getChannel();
            // Maps the whole file read-only; the mapping remains valid after the stream is
            // closed.
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
        } finally {
            inputStream.close();
        }
    }
}
