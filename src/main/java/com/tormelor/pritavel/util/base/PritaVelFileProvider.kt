/*
 * A FileProvider subclass that adds no behavior of its own.
 */
package com.tormelor.pritavel.util.base

import androidx.core.content.FileProvider

class PritaVelFileProvider: FileProvider()
