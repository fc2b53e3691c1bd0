/*
 * Tests OptionHandler: an options file written, changed and read back by a second handler, and
 * which folders checkIsValidRwPath accepts as a RailWorks path.
 */
package logics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OptionHandlerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void optionsFileIsWrittenAndReadBack() throws Exception {
		String file = new File(tmp.getRoot(), "options").getPath();
		OptionHandler written = new OptionHandler(file);
		// readOptions returns -1 while the file is absent and 1 after a read; main writes the
		// initial file on -1.
		assertEquals(-1, written.readOptions());
		written.writeInitialOptionsFile();
		written.setOptionRwPath("stubs/RailWorks");
		written.setOptionGuiZoomFactor("1.25");
		written.writeOptions();

		OptionHandler read = new OptionHandler(file);
		assertEquals(1, read.readOptions());
		// The language was never set, so "deDE" is the initial value, and the scenario path stays
		// at its default.
		assertEquals("deDE", read.getOptionLanguage());
		assertEquals("stubs/RailWorks", read.getOptionRwPath());
		assertEquals(read.getOptionDefaultScenarioPath(), read.getOptionScenarioPath());
		// The zoom factor is set as the text "1.25" and read back as exactly 1.25.
		assertEquals(1.25, read.getOptionGuiZoomFactorDouble(), 0.0);
	}

	@Test
	public void railWorksFolderIsAcceptedOnlyWithAllItsEntries() throws Exception {
		assertTrue(new OptionHandler("unused").checkIsValidRwPath(new File("stubs/RailWorks")));

		// This folder has Assets, content and both executables but no serz.exe file, and is
		// rejected.
		File folder = tmp.newFolder("RailWorks");
		new File(folder, "Assets").mkdir();
		new File(folder, "content").mkdir();
		new File(folder, "RailWorks.exe").createNewFile();
		new File(folder, "Railworks64.exe").createNewFile();
		assertFalse(new OptionHandler("unused").checkIsValidRwPath(folder));
		// serz.exe as a folder is not the converter
		new File(folder, "serz.exe").mkdir();
		assertFalse(new OptionHandler("unused").checkIsValidRwPath(folder));
		// A path that does not exist is rejected as well.
		assertFalse(new OptionHandler("unused").checkIsValidRwPath(new File(folder, "missing")));
	}
}
