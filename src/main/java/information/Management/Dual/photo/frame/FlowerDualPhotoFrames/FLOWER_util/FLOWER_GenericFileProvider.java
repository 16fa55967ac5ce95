package information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_util;

import unnamed.BaseFileProvider;

/**
 * Empty subclass, so all behaviour comes from BaseFileProvider.
 */
public class FLOWER_GenericFileProvider extends BaseFileProvider {

}
