package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_util;

import androidx.core.content.FileProvider;

/**
 * Empty subclass, so all behaviour comes from FileProvider.
 */
public class FLOWER_GenericFileProvider extends FileProvider {

}
