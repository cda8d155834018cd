package jp.co.cyberagent.android.gpuimage;

/**
 * The "no filter" choice: the base filter's shaders pass the image through unchanged.
 */
public class GPUImageEmptyFilter extends GPUImageFilter {
}
