package unnamed;

/**
 * Hands out FileProvider's getUriForFile under the name the editor calls it by.
 */
public class FileUriProvider extends BaseFileProvider {
}
