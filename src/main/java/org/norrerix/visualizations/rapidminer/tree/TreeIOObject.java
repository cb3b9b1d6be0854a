/*
 * Exposes a tree-shaped result as a collection of roots, so it can hold more than one tree.
 */
package org.norrerix.visualizations.rapidminer.tree;

import java.util.Collection;

public interface TreeIOObject {

	public Collection<TreeNode> getRoots();
}
