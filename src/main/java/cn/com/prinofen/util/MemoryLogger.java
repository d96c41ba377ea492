/*
 * Logs three memory snapshots under the tag MemoryLog and appends each line to MemoryLog.txt in
 * the store's log directory. logAllMemory first asks for a garbage collection, then logs the Java
 * heap, the native heap and the Dalvik and native memory breakdown; each log method can also be
 * called alone.
 */
package cn.com.prinofen.util;

import android.os.Debug;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.store.StoreConfig;

import java.io.File;

public class MemoryLogger {
	
	public static boolean enabled = false;
	
	public static void logAllMemory(String desc)
	{
		
		// Only a request, so the figures logged after it may still include garbage.
		System.gc();
		logJavaHeap(desc);
		logNativeHeap(desc);
		logDalvikMemory(desc);
	}
	
	public static void logJavaHeap(String desc){
		StringBuilder stringBuilder = new StringBuilder();
		long totalMemory = Runtime.getRuntime().totalMemory();
		long freeMemory = Runtime.getRuntime().freeMemory();
		// Shifting right by 10 turns bytes into kibibytes; for example 8,388,608 >> 10 = 8192.
		stringBuilder.append(desc)
				.append("-->totalMeory:").append(totalMemory>>10)
				.append(",freeMemory:").append(freeMemory>>10)
				.append(",usedMemory:").append((totalMemory - freeMemory)>>10)
				.append("\n");
		String content = stringBuilder.toString();
		PrinofenLog.debug("MemoryLog", content);
		appendToLogFile(content);
	}
	
	
	public static void logNativeHeap(String desc){
		StringBuilder stringBuilder = new StringBuilder();
		
		// The allocated size is the figure labelled totalNativeMemory, and the heap size is the
		// one labelled nativeMemory.
		long totalNative = Debug.getNativeHeapAllocatedSize();
		long freeNative = Debug.getNativeHeapFreeSize();
		long nativeHeapSize = Debug.getNativeHeapSize();
		
		stringBuilder
		.append(desc)
		.append("-->totalNativeMemory:").append(totalNative>>10)
		.append(",freeNativeMemory:").append(freeNative>>10)
		.append(",nativeMemory:").append(nativeHeapSize>>10)
		.append("\n");
		
		String content = stringBuilder.toString();
		PrinofenLog.debug("MemoryLog", content);
		appendToLogFile(content);
	}
	
	public static void logDalvikMemory(String desc){
		StringBuilder stringBuilder = new StringBuilder();
		
		Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
		Debug.getMemoryInfo(memoryInfo);
		// MemoryInfo fields are already in kilobytes, so unlike the heap methods these values are
		// not shifted.
		stringBuilder
		.append(desc)
		.append("-->dalvikPrivateDirty：").append(memoryInfo.dalvikPrivateDirty)
		.append(",dalvikPss:").append(memoryInfo.dalvikPss)
		.append(",dalvikSharedDirty:").append(memoryInfo.dalvikSharedDirty)
		.append(",nativePrivateDirty:").append(memoryInfo.nativePrivateDirty)
		.append(",nativePss:").append(memoryInfo.nativePss)
		.append(",nativeSharedDirty:").append(memoryInfo.nativeSharedDirty)
		.append(",otherPss:").append(memoryInfo.otherPss)
		.append(",otherSharedDirty:").append(memoryInfo.otherSharedDirty)
		.append("\n");
		
		String content = stringBuilder.toString();
		PrinofenLog.debug("MemoryLog", content);
		appendToLogFile(content);
	}
	
	private static void appendToLogFile(String content) {
		// All three log methods write through this one path.
		FileUtil.writeString(new File(StoreConfig.getDirectory(StoreConfig.LOG_DIR), "MemoryLog.txt"), content, true);
	}
	
}
