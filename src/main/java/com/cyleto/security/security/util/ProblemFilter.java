/*
 * Splits and searches collections of Problem objects by their ProblemType. The filter methods
 * append matching problems to a collection the caller supplies. The other methods collect the
 * package keys of app problems from an ItemSet, or test whether a package has an app problem. Any
 * Problem whose type is AppProblem is cast to AppProblem, so that type must always be backed by
 * that class.
 */
package com.cyleto.security.security.util;

import com.cyleto.security.security.callback.ItemSet;
import com.cyleto.security.security.callback.Problem;
import com.cyleto.security.security.callback.Problem.ProblemType;
import com.cyleto.security.security.whitelist.AppProblem;
import com.cyleto.security.security.whitelist.PackageKey;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ProblemFilter {
	/**
	 * Adds to filteredHighProblems without clearing it first, then returns that same collection.
	 * Calling it twice with the same target adds the problems twice.
	 */
	public static Collection<? extends Problem> filterAppProblems(Collection<? extends Problem> problems, Collection<Problem>filteredHighProblems) {
		for (Problem p : problems) {
			if (p.getType() == ProblemType.AppProblem) {
				filteredHighProblems.add(p);
			}
		}
		return filteredHighProblems;
	}
	
	public static Collection<? extends Problem> filterSystemProblems(Collection<? extends Problem> problems, Collection<Problem>filteredLowProblems) {
		for (Problem p : problems) {
			if (p.getType() == ProblemType.SystemProblem) {
				filteredLowProblems.add(p);
			}
		}
		return filteredLowProblems;
	}
	
	/**
	 * The cast compiles into a Set of PackageKey, so each AppProblem is a PackageKey. Duplicates
	 * collapse according to PackageKey's equals and hashCode.
	 */
	public static Set<PackageKey> collectAppPackageKeys(ItemSet<? extends Problem> problems) {
		Set<PackageKey> appPackageKeys = new HashSet<PackageKey>();
		for (Problem p : problems.getItems()) {
			if (p.getType() == ProblemType.AppProblem) {
				appPackageKeys.add((AppProblem)p);
			}
		}
		return appPackageKeys;
	}
	
	/**
	 * Does a linear scan and returns true at the first app problem whose package name matches.
	 */
	public static boolean containsAppProblem(String packageName, Collection<Problem> problems) {
		for (Problem p : problems) {
			if (p.getType() == ProblemType.AppProblem) {
				String name = ((AppProblem)p).getPackageName();
				if (name.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean containsAppProblemInSet(ItemSet<Problem> problems, String packageName) {
		for (Problem p : problems.getItems()) {
			if (p.getType() == ProblemType.AppProblem) {
				String name = ((AppProblem)p).getPackageName();
				// The check stops at the first matching package, and the result comes from the
				// set's own containsItem for that item.
				if (packageName.equals(name)) {
					return problems.containsItem(p);
				}
			}
		}
		return false;
	}
}
