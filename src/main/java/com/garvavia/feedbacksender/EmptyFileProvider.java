package com.garvavia.feedbacksender;

import androidx.core.content.FileProvider;

/**
 * An empty file provider.
 */
public class EmptyFileProvider extends FileProvider {
}
