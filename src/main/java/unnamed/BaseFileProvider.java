package unnamed;

import androidx.core.content.FileProvider;

/**
 * androidx's FileProvider, which the app's provider extends.
 */
public class BaseFileProvider extends FileProvider {
}
