/*
 * Renders a snapshot of the JVM host into the chat: heap and disk usage with hover text, process
 * CPU load, then OS, Java version, architecture and core count. Every figure is read fresh on each
 * append(), and getCpuLoad() queries the platform MBean server for the load.
 */
package me.taldavan.editor.ui.viewer.system.module;

import java.io.File;
import java.lang.management.ManagementFactory;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.modules.EditorModule;

import org.bukkit.entity.Player;

public class SystemInfoModule extends EditorModule {

	public ChatPosition getPosition(){
		return ChatPosition.CENTRE;
	}

	@Override
	public void append(JSONFormatter json, CorePlayers players, EditorInfo info, Player player){
		String javaVersion = System.getProperty("java.version");
		String osName = System.getProperty("os.name");
		String osArch = System.getProperty("os.arch");
		String osVersion = System.getProperty("os.version");
		int availableProcessors = Runtime.getRuntime().availableProcessors();

		long base = 1024;

		// Runtime totals are the heap reserved so far, not the maximum; two divisions by 1024
		// truncate to whole MB, e.g. 536,870,912 bytes gives 512. Used is computed from the
		// truncated figures, so it can be off by one.
		int totalMemoryMb = (int) (Runtime.getRuntime().totalMemory() / base / base);
		int freeMemoryMb = (int) (Runtime.getRuntime().freeMemory() / base / base);
		int usedMemoryMb = totalMemoryMb - freeMemoryMb;

		// Disk figures come from the file system holding the process working directory, truncated
		// to whole GB by three divisions.
		File dir = new File(System.getProperty("user.dir"));

		int totalDiskGb = (int) (dir.getTotalSpace() / base / base / base);
		int freeDiskGb = (int) (dir.getFreeSpace() / base / base / base);
		int usedDiskGb = totalDiskGb - freeDiskGb;

		// Each of these lines shows used / free / total, in that order.
		json.append(" ").appendHover(LanguageConfiguration.SYSTEM_RAM.getMessage() + usedMemoryMb + "MB / " + freeMemoryMb + "MB / " + totalMemoryMb + "MB", new ShowTextEvent(LanguageConfiguration.SYSTEM_RAM_HOVER.getMessage())).resetAll().newLine();
		json.append(" ").appendHover(LanguageConfiguration.SYSTEM_DISK.getMessage() + usedDiskGb + "GB / " + freeDiskGb + "GB / " + totalDiskGb + "GB", new ShowTextEvent(LanguageConfiguration.SYSTEM_DISK_HOVER.getMessage())).resetAll().newLine();
		json.append(" ").append(LanguageConfiguration.SYSTEM_CPU_LOAD.getMessage()).append("" + getCpuLoad() + "%").resetAll().newLine();

		json.newLine();

		json.append(" ").append(LanguageConfiguration.SYSTEM_OS.getMessage()).append(osName + " " + osVersion).resetAll().newLine();
		json.append(" ").append(LanguageConfiguration.SYSTEM_JAVA_VERSION.getMessage()).append(javaVersion).resetAll().newLine();
		json.append(" ").append(LanguageConfiguration.SYSTEM_ARCH.getMessage()).append(osArch).resetAll().newLine();
		json.append(" ").append(LanguageConfiguration.SYSTEM_CORES.getMessage()).append("" + availableProcessors).resetAll().newLine();
	}
	public double getCpuLoad() {
		try {
			// Reads ProcessCpuLoad from the OperatingSystem MBean, a fraction from 0.0 to 1.0.
			AttributeList list = ManagementFactory.getPlatformMBeanServer()
					.getAttributes(
							ObjectName.getInstance("java.lang:type=OperatingSystem"),
							new String[]{"ProcessCpuLoad"}
					);

			if (list.isEmpty()) {
				return Double.NaN;
			}

			Attribute att = (Attribute)list.get(0);
			Double value = (Double)att.getValue();

			// -1.0 means no reading is available yet; a null value or any other error also ends in
			// NaN, shown as "NaN%". E.g. 0.12345 becomes 123.45, truncates to 123, then 12.3.
			if (value == -1.0) {
				return Double.NaN;
			} else {
				// Percentage rounded down to one decimal place
				return ((int)(value * 1000) / 10.0); 
			}
		}catch(Exception e) {
			return Double.NaN;
		}
	}

}
