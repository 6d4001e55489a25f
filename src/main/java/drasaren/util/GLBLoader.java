/*
 * Reads a binary model file from the classpath under assets/<namespace>/ and returns its raw bytes
 * in ModelResult without parsing them. loadModel reads models/structure.glb under
 * SamuraiSword.MOD_ID, while loadModelFromResourceLocation takes the namespace and path from a
 * class_2960. Each method logs the byte count on success, and on failure logs the IOException and
 * rethrows it.
 */
package drasaren.util;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import drasaren.SamuraiSword;

public class GLBLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("GLBLoader");

    private static final String MOD_ID = SamuraiSword.MOD_ID;
    private static final String GLB_RESOURCE_PATH = "models/structure.glb";

    public record ModelResult(byte[] glbData) {}

    public ModelResult loadModel() throws IOException {
        return loadModelFromResource(GLB_RESOURCE_PATH);
    }

    public ModelResult loadModelFromResource(String resourcePath) throws IOException {
        // For "models/structure.glb" the lookup path is assets/<MOD_ID>/models/structure.glb,
        // resolved through this class's class loader.
        String classPath = "assets/" + MOD_ID + "/" + resourcePath;
        
        try (InputStream inputStream = getClass().getClassLoader().getResourceAsStream(classPath)) {
            // getResourceAsStream returns null for a missing resource, so it is turned into an
            // IOException here, and the catch below logs it and rethrows it.
            if (inputStream == null) {
                throw new IOException("GLB resource not found in classpath: " + classPath +
                    "\nPlease place your GLB file at: src/main/resources/" + classPath);
            }
            
            byte[] glbData = inputStream.readAllBytes();
            LOGGER.info("Loaded GLB model: {} bytes", glbData.length);
            
            return new ModelResult(glbData);
        } catch (IOException e) {
            LOGGER.error("Failed to load GLB resource: {}", classPath, e);
            throw e;
        }
    }

    public ModelResult loadModelFromResourceLocation(class_2960 location) throws IOException {
        // The class_2960 path is used as given, so it must already include the folder, file name
        // and extension.
        String classPath = "assets/" + location.method_12836() + "/" + location.method_12832();
        
        try (InputStream inputStream = getClass().getClassLoader().getResourceAsStream(classPath)) {
            if (inputStream == null) {
                throw new IOException("GLB resource not found: " + location);
            }
            
            byte[] glbData = inputStream.readAllBytes();
            LOGGER.info("Loaded GLB model: {} bytes", glbData.length);
            
            return new ModelResult(glbData);
        } catch (IOException e) {
            LOGGER.error("Failed to load GLB resource: {}", location, e);
            throw e;
        }
    }
}
